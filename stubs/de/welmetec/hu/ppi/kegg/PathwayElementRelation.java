// Stands in for the type PathwayElementRelation of the switched-off KEGG SOAP service; declared for KEGGPortTypeProxy only.
package de.welmetec.hu.ppi.kegg;

public class PathwayElementRelation {
}
