// Stand-in for UniProt's remote Java API (no registry serves it): a book citation (new model).
package uk.ac.ebi.kraken.interfaces.uniprot.citationsNew;

import java.util.List;

public interface Book extends Citation {
	City getCity();

	void setCity(City city);

	BookName getBookName();

	void setBookName(BookName bookName);

	List<Editor> getEditors();

	void setEditors(List<Editor> editors);

	Page getFirstPage();

	void setFirstPage(Page page);

	Page getLastPage();

	void setLastPage(Page page);

	Volume getVolume();

	void setVolume(Volume volume);

	Publisher getPublisher();

	void setPublisher(Publisher publisher);
}
