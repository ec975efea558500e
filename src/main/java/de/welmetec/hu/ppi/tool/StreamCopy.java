/*
 * Copies all bytes from an input stream to an output stream, each wrapped in a buffered stream.
 * copy() repeats copyPieceInt, which reads into buf, writes what it got and adds that to
 * bytesCopied, until a read yields no bytes; that last call flushes the output. Neither stream is
 * closed.
 */
package de.welmetec.hu.ppi.tool;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamCopy
{
	public static void copyStreams(InputStream input, OutputStream output)
			throws IOException
	{
		new StreamCopy(input, output).copy();
	}

	BufferedInputStream input;
	BufferedOutputStream output;
	byte[] buf = new byte[4096 - 1];
	long bytesCopied = 0;

	public StreamCopy(InputStream input, OutputStream output,
			int internalBufferSize)
	{
		this.input = new BufferedInputStream(input);
		this.output = new BufferedOutputStream(output);
		buf = new byte[internalBufferSize];
	}

	public StreamCopy(InputStream input, OutputStream output)
	{
		this(input, output, 4096 - 1);
	}

	public int copyPieceInt() throws IOException
	{
		int len = input.read(buf);
		// A read of -1 (end of stream) or 0 ends copy(), and only then is the buffered output
		// flushed.
		if (len > 0)
		{
			output.write(buf, 0, len);
			bytesCopied += len;
		}
		else
			output.flush();
		return len;
	}

	public boolean copyPieceBoolean() throws IOException
	{
		return copyPieceInt() > 0;
	}

	public void setBufferSize(int size)
	{
		this.buf = new byte[size];
	}

	public void copy() throws IOException
	{
		while (this.copyPieceBoolean())
			;
	}

	public long getBytesCopied()
	{
		return bytesCopied;
	}
}
