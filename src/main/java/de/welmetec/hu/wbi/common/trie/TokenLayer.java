package de.welmetec.hu.wbi.common.trie;

/**
 * 
 * This is a simple interface for applications interested in a token. The layer
 * must be attached to Matchers that support the generation of tokens. The
 * underlying Matcher pushes new tokens to this layer via pushToken. Units of
 * tokens are meaningless and depending on the matcher.
 * 
 * <br/>
 * <br/>
 * <br/>
 * 
 * <b>A possible instantiation could look like this</b>
 * 
 * <code>
 * 
 * CharSequence text = "dies ist ein Test";
 * TrieMatcherOld m = aTrieMatcher; <br/>
 * m.connect(new TokenLayer() {
 * 
 * <br/> 
 * &nbsp;&nbsp;&nbsp;public void pushToken(CharSequence source, int start, int end) {<br/>
 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;System.out.println(source.subSequence(start, end));<br/>
 * &nbsp;&nbsp;&nbsp;}<br/>
 * <br/>
 * })<br/>
 * <br/>
 * <br/> 
 * m.pushText(text);<br/>
 * 
 * </code>
 * 
 */
public interface TokenLayer {

	/**
	 * If a token is detected from its source, this method is called. The method
	 * must receive information about the source of the token and its position
	 * in the text.
	 * 
	 * @param source
	 *            The text.
	 * @param start
	 *            The position of the first character of the token.
	 * @param stop
	 *            The position of one character after the token.
	 */
	public void pushToken(CharSequence source, int start, int stop);

}
