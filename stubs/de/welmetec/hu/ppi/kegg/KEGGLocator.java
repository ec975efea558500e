// Stands in for the generated locator of the KEGG SOAP service (switched off in 2012): only bget works; it reads each id's KEGG flat-file entry from http://www.genome.jp/dbget-bin/www_bget?<id> (one file per id, served by the mirror).
package de.welmetec.hu.ppi.kegg;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

import javax.xml.rpc.ServiceException;
import javax.xml.rpc.Stub;

public class KEGGLocator {

	private static final String ADDRESS = "http://www.genome.jp/dbget-bin/www_bget?";

	public String getKEGGPortAddress() {
		return ADDRESS;
	}

	public KEGGPortType getKEGGPort() throws ServiceException {
		try {
			return getKEGGPort(new URL(ADDRESS));
		} catch (MalformedURLException e) {
			throw new ServiceException(e);
		}
	}

	/** The port is also a {@link Stub}; its endpoint address property is the prefix bget reads from. */
	public KEGGPortType getKEGGPort(URL portAddress) throws ServiceException {
		Port port = new Port();
		port.properties.put(Stub.ENDPOINT_ADDRESS_PROPERTY, portAddress.toString());
		return (KEGGPortType) Proxy.newProxyInstance(KEGGPortType.class.getClassLoader(),
				new Class<?>[] { KEGGPortType.class, Stub.class }, port);
	}

	private static class Port implements InvocationHandler {
		private final Map<String, Object> properties = new HashMap<String, Object>();

		@Override
		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			switch (method.getName()) {
			case "bget":
				return bget((String) properties.get(Stub.ENDPOINT_ADDRESS_PROPERTY), (String) args[0]);
			case "_setProperty":
				properties.put((String) args[0], args[1]);
				return null;
			case "_getProperty":
				return properties.get(args[0]);
			case "_getPropertyNames":
				return properties.keySet().iterator();
			}
			if (method.getDeclaringClass() == Object.class)
				return method.invoke(this, args);
			throw new UnsupportedOperationException(method.getName() + ": the KEGG SOAP service is switched off");
		}

		/** The entries of the space-separated ids, each ending in a "///" line as KEGG writes them; unknown ids are left out. */
		private String bget(String address, String ids) throws RemoteException {
			StringBuilder entries = new StringBuilder();
			for (String id : ids.trim().split("\\s+")) {
				try (InputStream in = new URL(address + id).openStream()) {
					entries.append(new String(in.readAllBytes(), StandardCharsets.UTF_8));
				} catch (FileNotFoundException e) {
					// not in KEGG
				} catch (IOException e) {
					throw new RemoteException("bget " + id, e);
				}
			}
			return entries.toString();
		}
	}
}
