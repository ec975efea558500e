// Stand-in for UniProt's remote Java API (no registry serves it): marks a getter whose value is indexed.
package uk.ac.ebi.kraken.model.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface IndexThisField {
}
