/*
 * Models a book citation: it adds city, book name, editors, first and last page, publisher and
 * volume to the shared fields held by CitationImpl, and fixes the citation type to BOOK. Both
 * constructors fill every book field through the DefaultCitationNewFactory singleton. The copy
 * constructor builds each value from the matching value of the source book, after the superclass
 * has copied the shared fields. Every setter rejects null with IllegalArgumentException. equals
 * and hashCode first delegate to CitationImpl and then fold in the seven book fields, so two books
 * match only when both shared and book-specific data match.
 */
package uk.ac.ebi.kraken.model.uniprot.citationsNew;

import java.util.ArrayList;
import java.util.List;

import uk.ac.ebi.kraken.interfaces.uniprot.citationsNew.Book;
import uk.ac.ebi.kraken.interfaces.uniprot.citationsNew.BookName;
import uk.ac.ebi.kraken.interfaces.uniprot.citationsNew.CitationTypeEnum;
import uk.ac.ebi.kraken.interfaces.uniprot.citationsNew.City;
import uk.ac.ebi.kraken.interfaces.uniprot.citationsNew.Editor;
import uk.ac.ebi.kraken.interfaces.uniprot.citationsNew.Page;
import uk.ac.ebi.kraken.interfaces.uniprot.citationsNew.Publisher;
import uk.ac.ebi.kraken.interfaces.uniprot.citationsNew.Volume;
import uk.ac.ebi.kraken.model.factories.DefaultCitationNewFactory;

/**
 * Object representation of a Book citation object in the UniProt Knowledge Database (KB).
 */
public class BookImpl extends CitationImpl implements Book {
    private City city;
    private BookName bookName;
    private List<Editor> editors;
    private Page firstPage;
    private Page lastPage;
    private Publisher publisher;
    private Volume volume;

    /**
     * Default Constructor
     */
    public BookImpl() {
        // Passing BOOK up makes the inherited citationType field agree with getCitationType, which
        // matters because CitationImpl.equals and hashCode read that field directly; the factory
        // then supplies a default for each book field, and editors start as an empty list.
        super(CitationTypeEnum.BOOK);
        this.city = DefaultCitationNewFactory.getInstance().buildCity();
        this.bookName = DefaultCitationNewFactory.getInstance().buildBookName();
        this.editors = new ArrayList<Editor>();
        this.firstPage = DefaultCitationNewFactory.getInstance().buildPage();
        this.lastPage = DefaultCitationNewFactory.getInstance().buildPage();
        this.publisher = DefaultCitationNewFactory.getInstance().buildPublisher();
        this.volume = DefaultCitationNewFactory.getInstance().buildVolume();
    }

    /**
     * Copy Constructor
     *
     * @param copy Book to copy
     */
    public BookImpl(Book copy) {
        // The superclass constructor runs first and throws IllegalArgumentException when copy is
        // null, so the copy getters below are never reached with a null source.
        super(copy);
        this.city = DefaultCitationNewFactory.getInstance().buildCity(copy.getCity());
        this.bookName = DefaultCitationNewFactory.getInstance().buildBookName(copy.getBookName());
        this.editors = new ArrayList<Editor>();
        // Each editor is rebuilt from its value string through the factory, in source order, into
        // a list that this book owns rather than shares with the source.
        for (Editor editor : copy.getEditors()) {
            this.editors.add(DefaultCitationNewFactory.getInstance().buildEditor(editor.getValue()));
        }
        this.firstPage = DefaultCitationNewFactory.getInstance().buildPage(copy.getFirstPage());
        this.lastPage = DefaultCitationNewFactory.getInstance().buildPage(copy.getLastPage());
        this.publisher = DefaultCitationNewFactory.getInstance().buildPublisher(copy.getPublisher());
        this.volume = DefaultCitationNewFactory.getInstance().buildVolume(copy.getVolume());
    }

    /**
     * Get the CitationType for this citation
     *
     * @return CitationType
     */
    @Override
    public CitationTypeEnum getCitationType() {
        // Returns the constant rather than the inherited citationType field; the default
        // constructor sets that field to BOOK, while the copy constructor takes it from the
        // source's getCitationType.
        return CitationTypeEnum.BOOK;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public City getCity() {
        return city;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setCity(City city) {
        // Null is refused here and in every other setter of this class, so a setter never makes a
        // field null; the given object is stored as is, so later changes to it show through this
        // book.
        if (city != null) {
            this.city = city;
        } else {
            throw new IllegalArgumentException();
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BookName getBookName() {
        return bookName;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setBookName(BookName bookName) {
        if (bookName != null) {
            this.bookName = bookName;
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Editor> getEditors() {
        // Returns the live list, so a caller that adds or removes editors changes this book
        // directly, including its equals and hashCode results.
        return editors;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setEditors(List<Editor> editors) {
        if (editors != null) {
            // The caller's list is kept rather than copied, so the caller and this book share it
            // afterwards.
            this.editors = editors;
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Page getFirstPage() {
        return firstPage;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setFirstPage(Page page) {
        if (page != null) {
            this.firstPage = page;
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Page getLastPage() {
        return lastPage;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setLastPage(Page page) {
        if (page != null) {
            this.lastPage = page;
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Volume getVolume() {
        return volume;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setVolume(Volume volume) {
        if (volume != null) {
            this.volume = volume;
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Publisher getPublisher() {
        return publisher;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setPublisher(Publisher publisher) {
        if (publisher != null) {
            this.publisher = publisher;
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Checks "equality" between two Book citation objects.
     *
     * @param o A book in question to compare with
     * @return True if the two BookImpl objects are "equal", false otherwise.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing exact classes means a BookImpl never equals an instance of a subclass or of
        // another Citation implementation, even with identical field values.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        // CitationImpl.equals checks the shared fields, including the citation type, before any
        // book field is looked at.
        if (!super.equals(o)) {
            return false;
        }

        BookImpl book = (BookImpl) o;

        if (bookName != null ? !bookName.equals(book.bookName) : book.bookName != null) {
            return false;
        }
        if (city != null ? !city.equals(book.city) : book.city != null) {
            return false;
        }
        // List.equals compares element by element in order, so the same editors in a different
        // order make two books unequal.
        if (editors != null ? !editors.equals(book.editors) : book.editors != null) {
            return false;
        }
        if (firstPage != null ? !firstPage.equals(book.firstPage) : book.firstPage != null) {
            return false;
        }
        if (lastPage != null ? !lastPage.equals(book.lastPage) : book.lastPage != null) {
            return false;
        }
        if (publisher != null ? !publisher.equals(book.publisher) : book.publisher != null) {
            return false;
        }
        if (volume != null ? !volume.equals(book.volume) : book.volume != null) {
            return false;
        }

        return true;
    }

    /**
     * Get the hashCode for this object.
     *
     * @return hashcode for the BookImpl object
     */
    @Override
    public int hashCode() {
        // Starts from the superclass hash so the shared fields count too, then folds in each book
        // field as 31 * result + field hash, with 0 for null. For example, a superclass hash of 1
        // and a city hash of 2 give 33 after the first step. Equal books hash alike because both
        // methods use the same fields.
        int result = super.hashCode();
        result = 31 * result + (city != null ? city.hashCode() : 0);
        result = 31 * result + (bookName != null ? bookName.hashCode() : 0);
        result = 31 * result + (editors != null ? editors.hashCode() : 0);
        result = 31 * result + (firstPage != null ? firstPage.hashCode() : 0);
        result = 31 * result + (lastPage != null ? lastPage.hashCode() : 0);
        result = 31 * result + (publisher != null ? publisher.hashCode() : 0);
        result = 31 * result + (volume != null ? volume.hashCode() : 0);
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // Only the book fields are printed; inherited fields such as title, authors and xrefs do
        // not appear in this text.
        final StringBuilder sb = new StringBuilder("BookImpl{");
        sb.append("city=").append(city);
        sb.append(", bookName=").append(bookName);
        sb.append(", editors=").append(editors);
        sb.append(", firstPage=").append(firstPage);
        sb.append(", lastPage=").append(lastPage);
        sb.append(", publisher=").append(publisher);
        sb.append(", volume=").append(volume);
        sb.append('}');
        return sb.toString();
    }
}
