// Stand-in for UniProt's remote Java API (no registry serves it): the unchecked failure of a remote call.
package uk.ac.ebi.kraken.uuw.services.remoting;

public class RemoteDataAccessException extends RuntimeException {
	public RemoteDataAccessException(String message, Throwable cause) {
		super(message, cause);
	}
}
