package de.welmetec.hu.wbi.common.filter;

import de.welmetec.hu.wbi.common.collection.Lists;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This {@link Filter} implementation uses a regular expression (written as string) to
 * filter the objects.
 * 
 */
public class MatcherFilter implements Filter<Object> {

	/**
	 * One matcher is reused across calls, so an instance must not be used by two threads at once.
	 */
	private Matcher matcher;
	
	public MatcherFilter(Matcher matcher) {
		this.matcher = matcher;
	}
	
	public MatcherFilter(Pattern pattern) {
		// The empty input only creates the matcher; accept resets it to each value.
		this(pattern.matcher(""));
	}
	
	public MatcherFilter(String regularExpression) {
		this(Pattern.compile(regularExpression));
	}
	
	@Override
	public boolean accept(Object t) {
		CharSequence s = null;
		
		// check if Object t is a CharSequence or not
		Class<? extends Object> type = t.getClass();
		// Non-character values are matched against their toString form; a null value throws here.
		if (CharSequence.class.isAssignableFrom(type))
			s = (CharSequence) t;
		else
			s = t.toString();
			
		this.matcher.reset(s);
		// The whole text must match, not just a part, so "wie|du" keeps "wie" and "du" only.
		return this.matcher.matches();
	}
	
	public static void main(String[] args) {
		System.out.println(Lists.filter(Arrays.asList("wie", "Hallo", "du", "ich"), new MatcherFilter("wie|du")));
	}
}
