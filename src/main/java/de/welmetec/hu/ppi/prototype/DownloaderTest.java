/*
 * Downloads one archive with the project's downloader into a temporary directory. It prints
 * percentage progress and transfer rate about every 100 ms until download() returns a negative
 * value.
 */
package de.welmetec.hu.ppi.prototype;

import de.welmetec.hu.ppi.net.Downloader;
import de.welmetec.hu.ppi.net.StreamSourceFactory;
import de.welmetec.hu.ppi.net.URLStreamSourceFactory;

public class DownloaderTest {

	public static void main(String[] args) {
		// Prints 3.3 with width 3 and no decimals, which gives two spaces followed by "3".
		System.out.println(String.format("%3.0f", 3.300000));
		StreamSourceFactory factory = new URLStreamSourceFactory();
		String url = "ftp://ftp.genome.jp/pub/kegg/release/current/kgml.tar.gz"; 
		Downloader downloader = new Downloader(url, factory);
		downloader.setTargetDirectoryPath("/tmp/jdoe/");
		downloader.initializeDownload();
		System.out.println(downloader.getTargetFile().getAbsolutePath());
		while(downloader.download() > -1){
			System.out.println(String.format("%3.0f %.2f", downloader.getProgress()*100.0, downloader.getBytesPerSecond()));
			try{
				Thread.sleep(100);
			} catch (Exception e){}
		}
	}
}
