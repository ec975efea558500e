/*
 * A JAX-RPC service interface that yields the KEGG port, either at its configured address or at a
 * given URL.
 */
package de.welmetec.hu.ppi.kegg;

import java.net.URL;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

public interface KEGG extends Service {
    public java.lang.String getKEGGPortAddress();

    public KEGGPortType getKEGGPort() throws ServiceException;

    public KEGGPortType getKEGGPort(URL portAddress) throws ServiceException;
}
