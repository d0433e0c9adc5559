/*
 * Wraps the hits of one search and builds a ResultElement for a hit only when asked for it by
 * position.
 */
package vldb.query;

import java.io.IOException;

import org.apache.lucene.search.Hits;

public class ResultList {

	private Hits hits ;
	
	public ResultList(Hits foundHits) {
		hits = foundHits ;
	}
	
	public int length() {
		return hits.length() ;
	}
	/**
	 * Positions from zero up to length minus one are valid; a higher one throws with the hit count
	 * in the message.
	 */
	public ResultElement getElementAt(int position) throws ArrayIndexOutOfBoundsException,IOException{
		if( position < hits.length() ) { 
			return new ResultElement(hits.doc(position)) ;
		}
		else {
			throw new ArrayIndexOutOfBoundsException("Only " + hits.length() + " elements inside");
		}
	}

}
