/*
 * Reads one file from an FTP server. Each constructor takes a server and file path, directly or
 * split out of the URL, then connects and logs in. After that, getStreamLength lists the path for
 * its size, getStream opens the transfer and close disconnects.
 */
package de.welmetec.hu.ppi.net;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.log4j.Logger;

public class FTPStreamSource implements StreamSource {

	FTPClient client;
	String server, file;

	private Logger log = Logger.getLogger(FTPStreamSource.class);

	public FTPStreamSource(String server, String file)
			throws SocketException, IOException {
		this.server = server;
		this.file = file;
		initClient();
	}

	public FTPStreamSource(String urlString) throws SocketException,
			IOException {
		this.server = getServerName(urlString);
		this.file = getFileName(urlString);
		initClient();
	}

	/**
	 * Runs in each constructor, before any other call. It requires a positive reply on connect,
	 * then logs in anonymously and sets binary type and passive mode. On a refused connection or
	 * failed login it disconnects and throws IOException.
	 */
	private void initClient() throws SocketException, IOException {
		client = new FTPClient();
		client.connect(server);
		if (!FTPReply.isPositiveCompletion(client.getReplyCode())) {
			client.disconnect();
			throw new IOException("FTP server refused connection: " + server);
		}
		if (!client.login("anonymous", "user@mail.example")) {
			client.disconnect();
			throw new IOException("FTP login failed: " + server);
		}
		client.setFileType(FTP.BINARY_FILE_TYPE);
		client.enterLocalPassiveMode();
	}

	/**
	 * Returns the file name including subdirectories of the given URL
	 * 
	 * @param urlString
	 * @return the file name as String
	 */
	private String getFileName(String urlString) {
		String server = getServerName(urlString);
		int begin = urlString.lastIndexOf(server) + server.length();
		return urlString.substring(begin);
	}

	/**
	 * returns the Server name String 
	 * @param url the URL
	 * @return the server name String
	 */
	private String getServerName(String url){
		for(String server : url.split("[/]")){
			if(server.startsWith("ftp.") || server.contains("."))
				return server;
		}
		return url;
	}

	@Override
	public String getStreamName() {
		String[] splitFile = file.split("[/]");
		return splitFile[splitFile.length - 1];
	}

	@Override
	public InputStream getStream() {
		InputStream in = null;
		// On failure this returns null and logs the error.
		try {
			in = client.retrieveFileStream(file);
		} catch (IOException e) {
			log.error("\n\tServer: " + server + "\n\tFile: " + file, e);
		}
		return in;
	}

	@Override
	public long getStreamLength() {
		FTPFile ftpFile;
		try {
			// The size of the first listed entry is used. An empty or failed listing gives -1.
			FTPFile[] files = client.listFiles(file);
			for (int i = 0, count = files.length; i < count; i++) {
				ftpFile = files[i];
				return ftpFile.getSize();
			}
		} catch (IOException e) {
			log.error("", e);
		}
		return -1;
	}

	@Override
	public void close() throws IOException {
		client.disconnect();
	}
};
