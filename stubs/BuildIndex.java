/*
 * Stand-in for the separate tool that wrote the program's two Lucene indexes; it is no part of
 * this code. Run it with the built classes and target/lib/* on the classpath:
 *
 *   java -cp "target/classes:target/lib/*" stubs/BuildIndex.java HOME PAPERS.tsv HOMEPAGE_DIR
 *
 * HOME/paper_index gets one document a line of PAPERS.tsv (file name relative to ../papers,
 * title, authors, full authors, main session, sub session, session id, session chair, full
 * text, tab-separated); HOME/homepage_index one a .html file under HOMEPAGE_DIR, its path
 * relative to that folder as url and its text as fulltext.
 */
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexWriter;

import vldb.query.Query;
import vldb.query.VLDBAnalyzer;

public class BuildIndex {
    private static final String[] PAPER_FIELDS = {
        Query.URL, Query.TITLE, Query.AUTHORS, Query.AUTHORS_FULL, Query.MAIN_SESSION,
        Query.SUB_SESSION_NAME, Query.SUB_SESSION_ID, Query.SUB_SESSION_CHAIR, Query.FULLTEXT
    };

    public static void main(String[] args) throws Exception {
        IndexWriter papers = writer(new File(args[0], "paper_index"));
        for (String line : Files.readAllLines(new File(args[1]).toPath(), StandardCharsets.UTF_8)) {
            if (line.trim().length() == 0) {
                continue;
            }
            String[] values = line.split("\t");
            Document doc = new Document();
            for (int i = 0; i < values.length; i++) {
                add(doc, PAPER_FIELDS[i], values[i]);
            }
            papers.addDocument(doc);
        }
        papers.close();

        IndexWriter pages = writer(new File(args[0], "homepage_index"));
        Path root = new File(args[2]).toPath();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".html")).collect(Collectors.toList())) {
                String html = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
                Document doc = new Document();
                add(doc, Query.URL, root.relativize(file).toString());
                add(doc, Query.FULLTEXT, html.replaceAll("<[^>]*>", " "));
                pages.addDocument(doc);
            }
        }
        pages.close();
    }

    private static IndexWriter writer(File dir) throws Exception {
        return new IndexWriter(dir, new VLDBAnalyzer(), true, IndexWriter.MaxFieldLength.UNLIMITED);
    }

    private static void add(Document doc, String name, String value) {
        doc.add(new Field(name, value, Field.Store.YES, Field.Index.ANALYZED));
    }
}
