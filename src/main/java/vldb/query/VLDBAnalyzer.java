package vldb.query;

import java.io.Reader;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.LowerCaseFilter;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.standard.StandardFilter;
import org.apache.lucene.analysis.standard.StandardTokenizer;

/**
 * Splits text into words and lower-cases them, so a query finds a word whatever its case.
 * The indexes are written with this same analyzer.
 */
public class VLDBAnalyzer extends Analyzer {

	public TokenStream tokenStream(String fieldName, Reader reader) {
		return new LowerCaseFilter(new StandardFilter(new StandardTokenizer(reader)));
	}
}
