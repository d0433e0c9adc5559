package vldb.query;

import java.io.IOException;

import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.Hits;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.MultiSearcher;
import org.apache.lucene.search.Searcher;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;

/** This class sets up a query to search all
 * 	homepage and paper information
 *  This has to be implemented using instances of this class
 * 
 *  This class has to be created with the top-level path of the
 *  lucene index data.
 */
public class Query {
	
	//queries added to this string
	private String queryString ;
	
	private MultiSearcher multiSearcher ;
	private IndexSearcher pdfSearcher ;
	private IndexSearcher htmlSearcher ;
	private Directory pdfDir ;
	private Directory htmlDir ;
	
	private QueryParser parser ;
	
	// Meta Field Names
	public static final String AUTHORS_FULL = "authors_full" ;
	public static final String AUTHORS = "authors" ;
	public static final String TITLE = "title" ;

	public static final String MAIN_SESSION = "main" ;
	public static final String SUB_SESSION_NAME = "sub" ;
	public static final String SUB_SESSION_ID = "sub_id" ;
	public static final String SUB_SESSION_CHAIR = "sub_chair" ;
	
	public static final String URL = "url" ;
	
	public static final String FULLTEXT = "fulltext" ;
	
	// Relative locations of indexed information
	private String pdfIndexDirectory = "paper_index" ;
	private String htmlIndexDirectory = "homepage_index" ;
	
	public Query(String path) throws Exception {
		
		// The path is joined without a separator, so it must end with one: "/data/" gives
		// "/data/paper_index".
		String fullIndexDir = path + pdfIndexDirectory ;
		String fullHtmlDir = path + htmlIndexDirectory ;
		
		// The false flag opens an existing index without creating it, so both indexes must already
		// exist.
		try {
			pdfDir = FSDirectory.getDirectory(fullIndexDir, false);
			htmlDir = FSDirectory.getDirectory(fullHtmlDir, false);
			pdfSearcher = new IndexSearcher(pdfDir);
			htmlSearcher = new IndexSearcher(htmlDir);
		}
		catch(IOException e) {
			// What opened before the failure is released, since no caller gets this instance.
			close();
			throw(e);
		}
	
		multiSearcher = new MultiSearcher(new IndexSearcher[] { pdfSearcher, htmlSearcher });
		
		// Terms without a field prefix are matched against the fulltext field.
		parser = new QueryParser(FULLTEXT,new VLDBAnalyzer());
	}

	/** Releases both indexes; the instance can't search afterwards.
	 */
	public void close() throws IOException {
		if( pdfSearcher != null ) {
			pdfSearcher.close();
		}
		if( htmlSearcher != null ) {
			htmlSearcher.close();
		}
		if( pdfDir != null ) {
			pdfDir.close();
		}
		if( htmlDir != null ) {
			htmlDir.close();
		}
	}

	/**
	 * Clauses are joined by spaces, and the parser's default operator makes unprefixed clauses
	 * optional.
	 */
	private void addQueryString( String newString ) {
		if( queryString == null ) {
			queryString = newString ;
		}
		else {
			queryString = queryString + " " + newString ;
		}
	}
	
	
	/** Adds a field specific query
	 * 
	 * @param field The field under consideration
	 * @param search The term which will be searched in the supplied field 
	 */
	public void addMetaAndClause(String field,String search) {
		// For field title and search xml this adds "+title:xml", a clause every hit must match.
		addQueryString("+"+field + ":" + search);
	}

	public void addMetaOrClause(String field,String search) {
		addQueryString(field + ":" + search);
	}

	public void addMetaNotClause(String field,String search) {
		// The minus prefix drops documents that match the clause.
		addQueryString("-"+field + ":" + search);
	}

	public void addFulltextQuery(String query) {
		addQueryString(query);
	}
	
	
	private ResultList search() throws Exception {
		return  search(multiSearcher);
	}
	
	
	/** Allows to search only on the html pages
	 */
	public ResultList searchOnHTML() throws ParseException,Exception {
		return search(htmlSearcher);
	}
	
	public ResultList searchOnPapers() throws ParseException,Exception {
		return search(pdfSearcher);
	}
	
	
	/*
	 * getter/setter methods
	 * 
	 * (non-Javadoc)
	 */
	public String getHtmlIndexDirectory() {
		return htmlIndexDirectory;
	}
	public String getPdfIndexDirectory() {
		return pdfIndexDirectory;
	}
	/**
	 * Only the constructor reads this, so setting it afterwards does not change which index is
	 * searched.
	 */
	public void setHtmlIndexDirectory(String htmlIndexDirectory) {
		this.htmlIndexDirectory = htmlIndexDirectory;
	}
	public void setPdfIndexDirectory(String pdfIndexDirectory) {
		this.pdfIndexDirectory = pdfIndexDirectory;
	}
	
	
	/**
	 * Clauses are never cleared here, so a later search on the same instance includes all earlier
	 * clauses.
	 */
	private ResultList search(Searcher searcher) throws Exception {
		if( queryString == null ) {
			throw new Exception("No query clauses specified");
		}
		else if( queryString.equals("") ) {
			throw new Exception("No query clauses specified");
		}


		try {
			org.apache.lucene.search.Query q = parser.parse(queryString);
			Hits hits = searcher.search(q);
			
			return new ResultList(hits);
		}
		catch(Exception e) {
			throw(e);
		}
	}
	/**
	 * Replaces every clause added so far.
	 */
	public void setFulltextQuery(String fulltextQuery) {
		queryString = fulltextQuery ; 
	}
}
