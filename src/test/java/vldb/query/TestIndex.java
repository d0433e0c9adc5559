/*
 * Writes a small known data set with VLDBAnalyzer, each field both stored and analyzed, so
 * searches match whatever the case and hits return the values exactly as written.
 */
package vldb.query;

import java.io.File;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexWriter;

/** Writes a two-paper paper_index and a one-page homepage_index into a folder. */
public class TestIndex {
	public static void build(File home) throws Exception {
		IndexWriter papers = writer(new File(home, "paper_index"));
		papers.addDocument(doc(new String[] { Query.URL, "s1p1.pdf", Query.TITLE, "Adaptive Stream Joins",
				Query.AUTHORS, "A. Berg, C. Dahl", Query.AUTHORS_FULL, "Anna Berg (Lund University, Sweden), Carl Dahl",
				Query.MAIN_SESSION, "Research", Query.SUB_SESSION_NAME, "Data Streams", Query.SUB_SESSION_ID, "1A",
				Query.SUB_SESSION_CHAIR, "Erik Holm", Query.FULLTEXT, "Joins over data streams" }));
		// The second paper leaves out main session, sub session name and chair, so those fields
		// are absent from its document.
		papers.addDocument(doc(new String[] { Query.URL, "s2p1.pdf", Query.TITLE, "XML Path Indexing",
				Query.AUTHORS, "J. Kerr", Query.AUTHORS_FULL, "Jonas Kerr", Query.SUB_SESSION_ID, "2B",
				Query.FULLTEXT, "Path summaries for XML" }));
		papers.close();
		IndexWriter pages = writer(new File(home, "homepage_index"));
		pages.addDocument(doc(new String[] { Query.URL, "program.html", Query.FULLTEXT, "Session 1A: data streams" }));
		pages.close();
	}

	private static IndexWriter writer(File dir) throws Exception {
		// create true replaces any index already in dir.
		return new IndexWriter(dir, new VLDBAnalyzer(), true, IndexWriter.MaxFieldLength.UNLIMITED);
	}

	private static Document doc(String[] fields) {
		Document doc = new Document();
		// fields alternates names and values; an odd length makes the last name read fields[i + 1]
		// past the end and throw.
		for (int i = 0; i < fields.length; i += 2) {
			doc.add(new Field(fields[i], fields[i + 1], Field.Store.YES, Field.Index.ANALYZED));
		}
		return doc;
	}
}
