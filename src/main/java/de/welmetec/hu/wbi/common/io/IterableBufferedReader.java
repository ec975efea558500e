package de.welmetec.hu.wbi.common.io;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.util.Iterator;

import sun.reflect.generics.reflectiveObjects.NotImplementedException;

/**
 * Since the {@link IterableBufferedReader} cannot be reseted, only ONE {@link Iterator} is
 * provided. Modifying functions are either not implemented (cf. {@link Iterator#remove()}) or
 * unsupported (all add(), delete(), ... functions in the {@link Iterator}).
 *
 */
public class IterableBufferedReader extends BufferedReader implements Iterable<String>{
	
	/**
	 * Set by the first iterator call; any later call throws.
	 */
	Iterator<String> iterator = null;
	
	public IterableBufferedReader(String locator) {
		super(IO.read(locator));
	}
	
	public IterableBufferedReader(Reader in) {
		super(in);
	}
	
	public IterableBufferedReader(Reader in, int sz) {
		super(in, sz);
	}
	
	private void initIterator(){
		iterator = new Iterator<String>(){
			
			String next;
			
			@Override
			public boolean hasNext() {
				// Reads ahead only when nothing is buffered, so repeated hasNext calls do not skip
				// lines.
				if(next == null)
					try {
						next = readLine();
					} catch (IOException e) {
						throw new RuntimeException(e);
					};
				return next != null;
			}
			
			@Override
			public String next() {
				// Calling next without hasNext first returns null on the first call.
				String output = next;
				try {
					next = readLine();
				} catch (IOException e) {
					throw new RuntimeException(e);
				};
				return output;
			}
			
			@Override
			public void remove() {
				throw new NotImplementedException();
			}
		};
	}

	/**
	 * the {@link BufferedReader} may be read only ONCE!
	 */
	@Override
	public Iterator<String> iterator() {
		// Single-use: a second call throws even after the first iteration is done.
		if(iterator == null)
			initIterator();
		else
			throw new UnsupportedOperationException("No multiple/concurrent interation supported.");
		return iterator;
	}
	
	public static void main(String[] args) throws FileNotFoundException {
		String file = "/tmp/example/uniprot_hsa.dat";
		
		int c = 0;
		Iterator<StringBuilder> iterator = new LazyLineReader(file).iterator();
		while (iterator.hasNext()) {
			CharSequence string = iterator.next();
			System.out.println(string);
			c++;
		}
		System.out.println(c);
	}
}
