/*
 * Holds one search hit as plain strings, copied once from the stored fields of a Lucene document
 * under the field names defined in Query, so callers can read results without touching Lucene
 * types.
 */
package vldb.query;

import org.apache.lucene.document.Document;

public class ResultElement {

	private String title ;
	private String authors ;
	private String fullAuthors ;
	private String subSession ;
	private String mainSession ;
	private String sessionId ;
	private String url ;
	private String sessionChair ;
	
	/**
	 * Package-private, so only code in vldb.query builds one, as ResultList does for each hit; a
	 * field the document did not store comes back from Document.get as null and is kept as null.
	 */
	ResultElement(Document doc) {
		setTitle(doc.get(Query.TITLE));
		setAuthors(doc.get(Query.AUTHORS)) ;
		setFullAuthors(doc.get(Query.AUTHORS_FULL)) ;
		setSubSession(doc.get(Query.SUB_SESSION_NAME)) ;
		setSessionId(doc.get(Query.SUB_SESSION_ID)) ;
		setMainSession(doc.get(Query.MAIN_SESSION)) ;
		setSessionChair(doc.get(Query.SUB_SESSION_CHAIR)) ;
		setUrl(doc.get(Query.URL)) ;
	}
	
	/*
	 * getter/setter 
	 * (non-Javadoc)
	 */
	public String getAuthors() {
		return authors;
	}
	public String getTitle() {
		return title;
	}
	/**
	 * Title, authors and url can only be changed inside the package, while the other setters are
	 * public.
	 */
	void setAuthors(String authors) {
		this.authors = authors;
	}
	void setTitle(String title) {
		this.title = title;
	}
	public String getUrl() {
		return url;
	}
	void setUrl(String url) {
		this.url = url;
	}
	public String getFullAuthors() {
		return fullAuthors;
	}
	public String getMainSession() {
		return mainSession;
	}
	public String getSessionId() {
		return sessionId;
	}
	public String getSubSession() {
		return subSession;
	}
	public void setFullAuthors(String fullAuthors) {
		this.fullAuthors = fullAuthors;
	}
	public void setMainSession(String mainSession) {
		this.mainSession = mainSession;
	}
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	public void setSubSession(String subSession) {
		this.subSession = subSession;
	}

	public String getSessionChair() {
		return sessionChair;
	}

	public void setSessionChair(String sessionChair) {
		this.sessionChair = sessionChair;
	}
}
