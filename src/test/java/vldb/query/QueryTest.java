/*
 * Runs Query directly against the indexes that TestIndex writes once into a temporary folder,
 * checking how field clauses combine, which stored fields a hit returns, which queries are refused
 * and that index files are released.
 */
package vldb.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.lucene.queryParser.ParseException;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class QueryTest {
	@ClassRule
	public static final TemporaryFolder temp = new TemporaryFolder();

	private static String home;

	@BeforeClass
	public static void buildIndexes() throws Exception {
		File dir = temp.newFolder("search");
		TestIndex.build(dir);
		// Ends with the separator, as VLDBSearch.main also ensures for the window.
		home = dir.getPath() + File.separator;
	}

	@Test
	public void fieldClausesNarrowOrWidenTheHits() throws Exception {
		Query and = new Query(home);
		// Only s2p1.pdf has xml in its title, and it is the one hit expected.
		and.addMetaAndClause(Query.TITLE, "xml");
		and.addFulltextQuery("streams");
		ResultList hits = and.searchOnPapers();
		assertEquals(1, hits.length());
		assertEquals("s2p1.pdf", hits.getElementAt(0).getUrl());

		Query or = new Query(home);
		or.addMetaOrClause(Query.TITLE, "xml");
		// BERG matches the lower-cased author text because the analyzer lower-cases queries too;
		// title xml gives s2p1 and the author gives s1p1, two hits.
		or.addMetaOrClause(Query.AUTHORS, "BERG");
		assertEquals(2, or.searchOnPapers().length());

		Query not = new Query(home);
		not.addFulltextQuery("Streams");
		// "1a" excludes s1p1, whose session id 1A is indexed lower-case, and s2p1 has no
		// "streams", so papers give 0; the homepage search still finds program.html.
		not.addMetaNotClause(Query.SUB_SESSION_ID, "1a");
		assertEquals(0, not.searchOnPapers().length());
		assertEquals(1, not.searchOnHTML().length());
	}

	@Test
	public void aHitCarriesItsStoredFields() throws Exception {
		Query query = new Query(home);
		query.addFulltextQuery("streams");
		ResultList hits = query.searchOnPapers();
		ResultElement paper = hits.getElementAt(0);
		assertEquals("Adaptive Stream Joins", paper.getTitle());
		assertEquals("A. Berg, C. Dahl", paper.getAuthors());
		assertEquals("Anna Berg (Lund University, Sweden), Carl Dahl", paper.getFullAuthors());
		assertEquals("Research", paper.getMainSession());
		assertEquals("Data Streams", paper.getSubSession());
		assertEquals("1A", paper.getSessionId());
		assertEquals("Erik Holm", paper.getSessionChair());
		assertEquals("s1p1.pdf", paper.getUrl());
		// One hit, so index 1 is past the end.
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> hits.getElementAt(1));

		ResultElement page = query.searchOnHTML().getElementAt(0);
		assertEquals("program.html", page.getUrl());
		// Homepage documents are written with only url and fulltext, so a page hit has no title.
		assertNull(page.getTitle());
	}

	@Test
	public void badQueriesAreRefused() throws Exception {
		Query query = new Query(home);
		assertEquals("No query clauses specified", assertThrows(Exception.class, query::searchOnPapers).getMessage());
		// An empty fulltext query counts the same as no clause at all.
		query.setFulltextQuery("");
		assertEquals("No query clauses specified", assertThrows(Exception.class, query::searchOnHTML).getMessage());
		query.setFulltextQuery("title:(xml");
		assertThrows(ParseException.class, query::searchOnPapers);
		// A folder without the indexes cannot be opened, so the constructor throws.
		assertThrows(Exception.class, () -> new Query(temp.newFolder("empty").getPath() + File.separator));
	}

	@Test
	public void closingOrFailingToOpenLeavesNoIndexFilesOpen() throws Exception {
		// half has paper_index intact but an emptied homepage_index, so opening it fails after the
		// paper index could already have been opened.
		File half = temp.newFolder("half");
		TestIndex.build(half);
		for (File file : new File(half, "homepage_index").listFiles()) {
			file.delete();
		}
		// Counts this process's open file descriptors through /proc, which exists on Linux.
		int open = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 5; i++) {
			Query query = new Query(home);
			query.setFulltextQuery("streams");
			query.searchOnPapers();
			query.close();
			assertThrows(FileNotFoundException.class, () -> new Query(half.getPath() + File.separator));
		}
		// After five rounds of closing and failed opening, the count must be back where it
		// started.
		assertEquals(open, new File("/proc/self/fd").list().length);
	}
}
