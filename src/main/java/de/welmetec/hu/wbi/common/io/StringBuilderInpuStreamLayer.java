package de.welmetec.hu.wbi.common.io;

import de.welmetec.hu.wbi.common.layer.CharArrayLayer;
import de.welmetec.hu.wbi.common.layer.InputStreamLayer;
import de.welmetec.hu.wbi.common.layer.LineLayer;

import java.io.InputStream;

public class StringBuilderInpuStreamLayer implements CharArrayLayer, InputStreamLayer {

	private LineLayer layer;
	private StringBuilder b;

	public StringBuilderInpuStreamLayer() {
		this.b = new StringBuilder();
	}

	public void connect(LineLayer layer) {
		this.layer = layer;
	}

	public void pushCharArray(char[] array, int offset, int count) {
		this.b.append(array, offset, count);
	}

	public void pushNewLine() {
		// The layer gets the live builder, which is cleared right after.
		this.layer.pushLine(b);
		this.b.setLength(0);
	}

	public void pushInputStream(String locator) throws Exception {
		InputStream input = IO.open(locator);
		pushInputStream(input);
	}

	public void pushInputStream(InputStream input) throws Exception {
		CharArrayInputStreamLayer i = new CharArrayInputStreamLayer();
		i.connect(this);
		i.pushInputStream(input);
	}
}
