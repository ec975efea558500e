/*
 * Wraps a JAX-RPC stub for the KEGG service behind the same KEGGPortType interface, so callers can
 * use it wherever that interface is expected. Two fields are shared by every method: the endpoint
 * address and the stub itself. The stub comes from KEGGLocator.getKEGGPort(). The endpoint is then
 * either pushed onto the stub or read back from it through the standard JAX-RPC endpoint address
 * property. Each service method first re-creates the stub if it is still null, then forwards its
 * arguments unchanged and returns whatever the stub returns. Results and RemoteExceptions pass
 * straight through.
 */
package de.welmetec.hu.ppi.kegg;

/**
 * Adds nothing to the calls themselves: it only manages which stub instance and which endpoint
 * address the calls go to.
 */
public class KEGGPortTypeProxy implements KEGGPortType {
  /**
   * Holds the caller's endpoint if one was given, or the stub's own address once initialization
   * has succeeded without one. It stays null if no endpoint was supplied and no stub could be
   * obtained. The init method treats a non-null value as an instruction to override the stub's
   * address.
   */
  private String _endpoint = null;
  /**
   * The delegate every service method forwards to. It is null before the first successful
   * initialization and after a failed one. It is replaced only by _initKEGGPortTypeProxy, which is
   * why each forwarding method checks it for null first.
   */
  private KEGGPortType kEGGPortType = null;
  
  /**
   * With no endpoint given, initialization takes the else branch and copies the stub's own address
   * into _endpoint. getEndpoint then reports the address actually in use rather than null.
   */
  public KEGGPortTypeProxy() {
    _initKEGGPortTypeProxy();
  }
  
  /**
   * The assignment must come before the init call. Init only pushes the address to the stub when
   * _endpoint is already non-null. In the reverse order, init would copy the stub's address into
   * _endpoint, the assignment would then overwrite it, and the stub would keep its own address
   * while getEndpoint reported the caller's value.
   */
  public KEGGPortTypeProxy(String endpoint) {
    _endpoint = endpoint;
    _initKEGGPortTypeProxy();
  }
  
  /**
   * Builds a new stub and brings the stub and _endpoint into agreement, in whichever direction
   * applies. It is called from the constructors and lazily from every method that finds the stub
   * null, so it may run many times over the object's life.
   */
  private void _initKEGGPortTypeProxy() {
    // A ServiceException from the locator is caught and dropped, leaving kEGGPortType as it was,
    // null on the first attempt. The next service call then tries initialization again.
    try {
      // A fresh locator is created on every attempt, so each re-initialization yields a new stub
      // rather than reusing an earlier one.
      kEGGPortType = (new KEGGLocator()).getKEGGPort();
      if (kEGGPortType != null) {
        // A non-null _endpoint wins and is written to the stub's endpoint property. Otherwise the
        // stub's existing address is read back into _endpoint, so after success the two always
        // agree. The cast assumes the port returned by the locator implements javax.xml.rpc.Stub.
        if (_endpoint != null)
          ((javax.xml.rpc.Stub)kEGGPortType)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
        else
          _endpoint = (String)((javax.xml.rpc.Stub)kEGGPortType)._getProperty("javax.xml.rpc.service.endpoint.address");
      }
      
    }
    catch (javax.xml.rpc.ServiceException serviceException) {}
  }
  
  /**
   * Returns the stored address only; it does not query the stub. If setEndpoint was called while
   * no stub existed, the value returned here has not yet been applied anywhere. It takes effect at
   * the next initialization.
   */
  public String getEndpoint() {
    return _endpoint;
  }
  
  /**
   * The address is stored even when there is no stub yet. A later lazy initialization sees the
   * non-null _endpoint and applies it to the new stub, so calling this before the first service
   * call still takes effect.
   */
  public void setEndpoint(String endpoint) {
    _endpoint = endpoint;
    // The stub is updated immediately only when it already exists. Passing null here stores null,
    // and a later re-initialization would then read the new stub's own address back instead of
    // overriding it.
    if (kEGGPortType != null)
      ((javax.xml.rpc.Stub)kEGGPortType)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
    
  }
  
  /**
   * Exposes the underlying stub, creating it on demand. Changing properties on the returned object
   * directly bypasses _endpoint, so getEndpoint would then no longer match the stub's address.
   */
  public KEGGPortType getKEGGPortType() {
    // Same lazy re-initialization guard as every forwarding method below; it only acts after a
    // failed or never-run initialization.
    if (kEGGPortType == null)
      _initKEGGPortTypeProxy();
    return kEGGPortType;
  }
  
  /**
   * Like every method from here on, it ensures a stub, makes exactly one remote call, and returns
   * that call's result. A RemoteException from the stub propagates to the caller unchanged.
   */
  public Definition[] list_databases() throws java.rmi.RemoteException{
    if (kEGGPortType == null)
      _initKEGGPortTypeProxy();
    return kEGGPortType.list_databases();
  }
  
  public Definition[] list_organisms() throws java.rmi.RemoteException{
    if (kEGGPortType == null)
      _initKEGGPortTypeProxy();
    return kEGGPortType.list_organisms();
  }
  
  /**
   * The organism code is forwarded as given; no validation or default is applied in the proxy.
   */
  public Definition[] list_pathways(java.lang.String org) throws java.rmi.RemoteException{
    if (kEGGPortType == null)
      _initKEGGPortTypeProxy();
    return kEGGPortType.list_pathways(org);
  }
  
  public Definition[] list_ko_classes(java.lang.String class_id) throws java.rmi.RemoteException{
    if (kEGGPortType == null)
      _initKEGGPortTypeProxy();
    return kEGGPortType.list_ko_classes(class_id);
  }
  
  public java.lang.String binfo(java.lang.String db) throws java.rmi.RemoteException{
    if (kEGGPortType == null)
      _initKEGGPortTypeProxy();
    return kEGGPortType.binfo(db);
  }
  
  public java.lang.String bget(java.lang.String string) throws java.rmi.RemoteException{
    if (kEGGPortType == null)
      _initKEGGPortTypeProxy();
    return kEGGPortType.bget(string);
  }
  
  public java.lang.String bfind(java.lang.String string) throws java.rmi.RemoteException{
    if (kEGGPortType == null)
      _initKEGGPortTypeProxy();
    return kEGGPortType.bfind(string);
  }
  
  public java.lang.String btit(java.lang.String string) throws java.rmi.RemoteException{
    if (kEGGPortType == null)
      _initKEGGPortTypeProxy();
    return kEGGPortType.btit(string);
  }
  
  public java.lang.String bconv(java.lang.String string) throws java.rmi.RemoteException{
    if (kEGGPortType == null)
      _initKEGGPortTypeProxy();
    return kEGGPortType.bconv(string);
  }
  
  /**
   * The offset and limit values reach the stub unchanged. For example, a call with offset 1 and
   * limit 100 sends exactly 1 and 100, because paging is left entirely to the remote side.
   */
  public LinkDBRelation[] get_linkdb_by_entry(java.lang.String entry_id, java.lang.String db, int offset, int limit) throws java.rmi.RemoteException{
    if (kEGGPortType == null)
      _initKEGGPortTypeProxy();
    return kEGGPortType.get_linkdb_by_entry(entry_id, db, offset, limit);
  }
  
  /**
   * Shares its argument shape (gene id, offset, limit) with the three following neighbor and
   * paralog queries. All four forward their three arguments in the same order.
   */
  public SSDBRelation[] get_best_neighbors_by_gene(java.lang.String genes_id, int offset, int limit) throws java.rmi.RemoteException{
    if (kEGGPortType == null)
      _initKEGGPortTypeProxy();
    return kEGGPortType.get_best_neighbors_by_gene(genes_id, offset, limit);
  }
  
  public SSDBRelation[] get_best_best_neighbors_by_gene(java.lang.String genes_id, int offset, int limit) throws java.rmi.RemoteException{
    if (kEGGPortType == null)
      _initKEGGPortTypeProxy();
    return kEGGPortType.get_best_best_neighbors_by_gene(genes_id, offset, limit);
  }
  
  public SSDBRelation[] get_reverse_best_neighbors_by_gene(java.lang.String genes_id, int offset, int limit) throws java.rmi.RemoteException{
    if (kEGGPortType == null)
      _initKEGGPortTypeProxy();
    return kEGGPortType.get_reverse_best_neighbors_by_gene(genes_id, offset, limit);
  }
  
  public SSDBRelation[] get_paralogs_by_gene(java.lang.String genes_id, int offset, int limit) throws java.rmi.RemoteException{
    if (kEGGPortType == null)
      _initKEGGPortTypeProxy();
    return kEGGPortType.get_paralogs_by_gene(genes_id, offset, limit);
  }
  
  public MotifResult[] get_motifs_by_gene(java.lang.String genes_id, java.lang.String db) throws java.rmi.RemoteException{
    if (kEGGPortType == null)
      _initKEGGPortTypeProxy();
    return kEGGPortType.get_motifs_by_gene(genes_id, db);
  }
  
  /**
   * The array reference is handed to the stub as is; no length or null check happens here.
   */
  public Definition[] get_genes_by_motifs(java.lang.String[] motif_id_list, int offset, int limit) throws java.rmi.RemoteException{
    if (kEGGPortType == null)
      _initKEGGPortTypeProxy();
    return kEGGPortType.get_genes_by_motifs(motif_id_list, offset, limit);
  }
  
  public java.lang.String[] get_ko_by_gene(java.lang.String genes_id) throws java.rmi.RemoteException{
    if (kEGGPortType == null)
      _initKEGGPortTypeProxy();
    return kEGGPortType.get_ko_by_gene(genes_id);
  }
  
  public Definition[] get_ko_by_ko_class(java.lang.String class_id) throws java.rmi.RemoteException{
    if (kEGGPortType == null)
      _initKEGGPortTypeProxy();
    return kEGGPortType.get_ko_by_ko_class(class_id);
  }
  
  public Definition[] get_genes_by_ko(java.lang.String ko_id, java.lang.String org) throws java.rmi.RemoteException{
    if (kEGGPortType == null)
      _initKEGGPortTypeProxy();
    return kEGGPortType.get_genes_by_ko(ko_id, org);
  }
  
  /**
   * Four arguments are forwarded positionally: class id, organism, offset, then limit. Swapping
   * the two strings at a call site would compile and still be sent unchanged.
   */
  public Definition[] get_genes_by_ko_class(java.lang.String class_id, java.lang.String org, int offset, int limit) throws java.rmi.RemoteException{
    if (kEGGPortType == null)
      _initKEGGPortTypeProxy();
    return kEGGPortType.get_genes_by_ko_class(class_id, org, offset, limit);
  }
  
  public PathwayElement[] get_elements_by_pathway(java.lang.String pathway_id) throws java.rmi.RemoteException{
    if (kEGGPortType == null)
      _initKEGGPortTypeProxy();
    return kEGGPortType.get_elements_by_pathway(pathway_id);
  }
  
  public PathwayElementRelation[] get_element_relations_by_pathway(java.lang.String pathway_id) throws java.rmi.RemoteException{
    if (kEGGPortType == null)
      _initKEGGPortTypeProxy();
    return kEGGPortType.get_element_relations_by_pathway(pathway_id);
  }
  
  /**
   * The element list and the two color lists are separate parallel arrays. The proxy does not
   * compare their lengths or pair them up; it passes all three to the stub.
   */
  public java.lang.String color_pathway_by_elements(java.lang.String pathway_id, int[] element_list, java.lang.String[] fg_color_list, java.lang.String[] bg_color_list) throws java.rmi.RemoteException{
    if (kEGGPortType == null)
      _initKEGGPortTypeProxy();
    return kEGGPortType.color_pathway_by_elements(pathway_id, element_list, fg_color_list, bg_color_list);
  }
  
  /**
   * Takes the same four arguments as color_pathway_by_elements, but calls the HTML-returning
   * variant on the stub.
   */
  public java.lang.String get_html_of_colored_pathway_by_elements(java.lang.String pathway_id, int[] element_list, java.lang.String[] fg_color_list, java.lang.String[] bg_color_list) throws java.rmi.RemoteException{
    if (kEGGPortType == null)
      _initKEGGPortTypeProxy();
    return kEGGPortType.get_html_of_colored_pathway_by_elements(pathway_id, element_list, fg_color_list, bg_color_list);
  }
  
  public java.lang.String mark_pathway_by_objects(java.lang.String pathway_id, java.lang.String[] object_id_list) throws java.rmi.RemoteException{
    if (kEGGPortType == null)
      _initKEGGPortTypeProxy();
    return kEGGPortType.mark_pathway_by_objects(pathway_id, object_id_list);
  }
  
  /**
   * Object-id variant of the coloring call. Its three arrays are forwarded without any length
   * check, just like the element-based version.
   */
  public java.lang.String color_pathway_by_objects(java.lang.String pathway_id, java.lang.String[] object_id_list, java.lang.String[] fg_color_list, java.lang.String[] bg_color_list) throws java.rmi.RemoteException{
    if (kEGGPortType == null)
      _initKEGGPortTypeProxy();
    return kEGGPortType.color_pathway_by_objects(pathway_id, object_id_list, fg_color_list, bg_color_list);
  }
  
  public java.lang.String get_html_of_marked_pathway_by_objects(java.lang.String pathway_id, java.lang.String[] object_id_list) throws java.rmi.RemoteException{
    if (kEGGPortType == null)
      _initKEGGPortTypeProxy();
    return kEGGPortType.get_html_of_marked_pathway_by_objects(pathway_id, object_id_list);
  }
  
  public java.lang.String get_html_of_colored_pathway_by_objects(java.lang.String pathway_id, java.lang.String[] object_id_list, java.lang.String[] fg_color_list, java.lang.String[] bg_color_list) throws java.rmi.RemoteException{
    if (kEGGPortType == null)
      _initKEGGPortTypeProxy();
    return kEGGPortType.get_html_of_colored_pathway_by_objects(pathway_id, object_id_list, fg_color_list, bg_color_list);
  }
  
  public java.lang.String[] get_genes_by_pathway(java.lang.String pathway_id) throws java.rmi.RemoteException{
    if (kEGGPortType == null)
      _initKEGGPortTypeProxy();
    return kEGGPortType.get_genes_by_pathway(pathway_id);
  }
  
  public java.lang.String[] get_enzymes_by_pathway(java.lang.String pathway_id) throws java.rmi.RemoteException{
    if (kEGGPortType == null)
      _initKEGGPortTypeProxy();
    return kEGGPortType.get_enzymes_by_pathway(pathway_id);
  }
  
  public java.lang.String[] get_reactions_by_pathway(java.lang.String pathway_id) throws java.rmi.RemoteException{
    if (kEGGPortType == null)
      _initKEGGPortTypeProxy();
    return kEGGPortType.get_reactions_by_pathway(pathway_id);
  }
  
  /**
   * This and the other get_pathways_by_* methods take arrays of ids and forward them in a single
   * remote call. The proxy does not split or batch them.
   */
  public java.lang.String[] get_pathways_by_genes(java.lang.String[] genes_id_list) throws java.rmi.RemoteException{
    if (kEGGPortType == null)
      _initKEGGPortTypeProxy();
    return kEGGPortType.get_pathways_by_genes(genes_id_list);
  }
  
  public java.lang.String[] get_pathways_by_enzymes(java.lang.String[] enzyme_id_list) throws java.rmi.RemoteException{
    if (kEGGPortType == null)
      _initKEGGPortTypeProxy();
    return kEGGPortType.get_pathways_by_enzymes(enzyme_id_list);
  }
  
  public java.lang.String[] get_pathways_by_reactions(java.lang.String[] reaction_id_list) throws java.rmi.RemoteException{
    if (kEGGPortType == null)
      _initKEGGPortTypeProxy();
    return kEGGPortType.get_pathways_by_reactions(reaction_id_list);
  }
  
  public java.lang.String[] get_linked_pathways(java.lang.String pathway_id) throws java.rmi.RemoteException{
    if (kEGGPortType == null)
      _initKEGGPortTypeProxy();
    return kEGGPortType.get_linked_pathways(pathway_id);
  }
  
  public java.lang.String[] get_genes_by_enzyme(java.lang.String enzyme_id, java.lang.String org) throws java.rmi.RemoteException{
    if (kEGGPortType == null)
      _initKEGGPortTypeProxy();
    return kEGGPortType.get_genes_by_enzyme(enzyme_id, org);
  }
  
  public java.lang.String[] get_enzymes_by_gene(java.lang.String genes_id) throws java.rmi.RemoteException{
    if (kEGGPortType == null)
      _initKEGGPortTypeProxy();
    return kEGGPortType.get_enzymes_by_gene(genes_id);
  }
  
  public java.lang.String[] get_enzymes_by_reaction(java.lang.String reaction_id) throws java.rmi.RemoteException{
    if (kEGGPortType == null)
      _initKEGGPortTypeProxy();
    return kEGGPortType.get_enzymes_by_reaction(reaction_id);
  }
  
  public java.lang.String[] get_reactions_by_enzyme(java.lang.String enzyme_id) throws java.rmi.RemoteException{
    if (kEGGPortType == null)
      _initKEGGPortTypeProxy();
    return kEGGPortType.get_reactions_by_enzyme(enzyme_id);
  }
  
  /**
   * Paged like the other offset and limit queries; the two ints reach the stub unchanged.
   */
  public java.lang.String[] get_genes_by_organism(java.lang.String org, int offset, int limit) throws java.rmi.RemoteException{
    if (kEGGPortType == null)
      _initKEGGPortTypeProxy();
    return kEGGPortType.get_genes_by_organism(org, offset, limit);
  }
  
  /**
   * Returns the primitive int from the stub directly. Failures arrive only as RemoteException,
   * never as a special return value from the proxy.
   */
  public int get_number_of_genes_by_organism(java.lang.String abbr) throws java.rmi.RemoteException{
    if (kEGGPortType == null)
      _initKEGGPortTypeProxy();
    return kEGGPortType.get_number_of_genes_by_organism(abbr);
  }
  
  public java.lang.String[] get_reactions_by_glycan(java.lang.String glycan_id) throws java.rmi.RemoteException{
    if (kEGGPortType == null)
      _initKEGGPortTypeProxy();
    return kEGGPortType.get_reactions_by_glycan(glycan_id);
  }
  
  public java.lang.String[] get_reactions_by_compound(java.lang.String compound_id) throws java.rmi.RemoteException{
    if (kEGGPortType == null)
      _initKEGGPortTypeProxy();
    return kEGGPortType.get_reactions_by_compound(compound_id);
  }
  
  public java.lang.String[] get_enzymes_by_glycan(java.lang.String glycan_id) throws java.rmi.RemoteException{
    if (kEGGPortType == null)
      _initKEGGPortTypeProxy();
    return kEGGPortType.get_enzymes_by_glycan(glycan_id);
  }
  
  public java.lang.String[] get_enzymes_by_compound(java.lang.String compound_id) throws java.rmi.RemoteException{
    if (kEGGPortType == null)
      _initKEGGPortTypeProxy();
    return kEGGPortType.get_enzymes_by_compound(compound_id);
  }
  
  public java.lang.String[] get_pathways_by_compounds(java.lang.String[] compound_id_list) throws java.rmi.RemoteException{
    if (kEGGPortType == null)
      _initKEGGPortTypeProxy();
    return kEGGPortType.get_pathways_by_compounds(compound_id_list);
  }
  
  public java.lang.String[] get_pathways_by_glycans(java.lang.String[] glycan_id_list) throws java.rmi.RemoteException{
    if (kEGGPortType == null)
      _initKEGGPortTypeProxy();
    return kEGGPortType.get_pathways_by_glycans(glycan_id_list);
  }
  
  public java.lang.String[] get_compounds_by_pathway(java.lang.String pathway_id) throws java.rmi.RemoteException{
    if (kEGGPortType == null)
      _initKEGGPortTypeProxy();
    return kEGGPortType.get_compounds_by_pathway(pathway_id);
  }
  
  public java.lang.String[] get_glycans_by_pathway(java.lang.String pathway_id) throws java.rmi.RemoteException{
    if (kEGGPortType == null)
      _initKEGGPortTypeProxy();
    return kEGGPortType.get_glycans_by_pathway(pathway_id);
  }
  
  public java.lang.String[] get_compounds_by_reaction(java.lang.String reaction_id) throws java.rmi.RemoteException{
    if (kEGGPortType == null)
      _initKEGGPortTypeProxy();
    return kEGGPortType.get_compounds_by_reaction(reaction_id);
  }
  
  public java.lang.String[] get_glycans_by_reaction(java.lang.String reaction_id) throws java.rmi.RemoteException{
    if (kEGGPortType == null)
      _initKEGGPortTypeProxy();
    return kEGGPortType.get_glycans_by_reaction(reaction_id);
  }
  
  public java.lang.String[] get_compounds_by_enzyme(java.lang.String enzyme_id) throws java.rmi.RemoteException{
    if (kEGGPortType == null)
      _initKEGGPortTypeProxy();
    return kEGGPortType.get_compounds_by_enzyme(enzyme_id);
  }
  
  public java.lang.String[] get_glycans_by_enzyme(java.lang.String enzyme_id) throws java.rmi.RemoteException{
    if (kEGGPortType == null)
      _initKEGGPortTypeProxy();
    return kEGGPortType.get_glycans_by_enzyme(enzyme_id);
  }
  
  /**
   * The molecule text is sent as one string argument, and the converted text the stub returns is
   * passed back untouched.
   */
  public java.lang.String convert_mol_to_kcf(java.lang.String mol_text) throws java.rmi.RemoteException{
    if (kEGGPortType == null)
      _initKEGGPortTypeProxy();
    return kEGGPortType.convert_mol_to_kcf(mol_text);
  }
  
  public java.lang.String[] get_kos_by_pathway(java.lang.String pathway_id) throws java.rmi.RemoteException{
    if (kEGGPortType == null)
      _initKEGGPortTypeProxy();
    return kEGGPortType.get_kos_by_pathway(pathway_id);
  }
  
  public java.lang.String[] get_pathways_by_kos(java.lang.String[] ko_id_list, java.lang.String org) throws java.rmi.RemoteException{
    if (kEGGPortType == null)
      _initKEGGPortTypeProxy();
    return kEGGPortType.get_pathways_by_kos(ko_id_list, org);
  }
  
  public java.lang.String[] search_compounds_by_name(java.lang.String name) throws java.rmi.RemoteException{
    if (kEGGPortType == null)
      _initKEGGPortTypeProxy();
    return kEGGPortType.search_compounds_by_name(name);
  }
  
  public java.lang.String[] search_glycans_by_name(java.lang.String name) throws java.rmi.RemoteException{
    if (kEGGPortType == null)
      _initKEGGPortTypeProxy();
    return kEGGPortType.search_glycans_by_name(name);
  }
  
  public java.lang.String[] search_compounds_by_composition(java.lang.String composition) throws java.rmi.RemoteException{
    if (kEGGPortType == null)
      _initKEGGPortTypeProxy();
    return kEGGPortType.search_compounds_by_composition(composition);
  }
  
  /**
   * Both floats, the target mass and the range, go to the stub exactly as given. The proxy does
   * not compute any bounds from them.
   */
  public java.lang.String[] search_compounds_by_mass(float mass, float range) throws java.rmi.RemoteException{
    if (kEGGPortType == null)
      _initKEGGPortTypeProxy();
    return kEGGPortType.search_compounds_by_mass(mass, range);
  }
  
  public java.lang.String[] search_glycans_by_mass(float mass, float range) throws java.rmi.RemoteException{
    if (kEGGPortType == null)
      _initKEGGPortTypeProxy();
    return kEGGPortType.search_glycans_by_mass(mass, range);
  }
  
  public java.lang.String[] search_glycans_by_composition(java.lang.String composition) throws java.rmi.RemoteException{
    if (kEGGPortType == null)
      _initKEGGPortTypeProxy();
    return kEGGPortType.search_glycans_by_composition(composition);
  }
  
  /**
   * Structure search results come back as StructureAlignment arrays, paged by the forwarded offset
   * and limit.
   */
  public StructureAlignment[] search_compounds_by_subcomp(java.lang.String mol, int offset, int limit) throws java.rmi.RemoteException{
    if (kEGGPortType == null)
      _initKEGGPortTypeProxy();
    return kEGGPortType.search_compounds_by_subcomp(mol, offset, limit);
  }
  
  /**
   * All five arguments, including the program and option strings, are forwarded positionally with
   * no defaults filled in.
   */
  public StructureAlignment[] search_glycans_by_kcam(java.lang.String kcf, java.lang.String program, java.lang.String option, int offset, int limit) throws java.rmi.RemoteException{
    if (kEGGPortType == null)
      _initKEGGPortTypeProxy();
    return kEGGPortType.search_glycans_by_kcam(kcf, program, option, offset, limit);
  }
  
  /**
   * Same paging pattern as get_linkdb_by_entry, but takes two database names instead of an entry
   * id.
   */
  public LinkDBRelation[] get_linkdb_between_databases(java.lang.String from_db, java.lang.String to_db, int offset, int limit) throws java.rmi.RemoteException{
    if (kEGGPortType == null)
      _initKEGGPortTypeProxy();
    return kEGGPortType.get_linkdb_between_databases(from_db, to_db, offset, limit);
  }
  
  public java.lang.String[] search_drugs_by_name(java.lang.String name) throws java.rmi.RemoteException{
    if (kEGGPortType == null)
      _initKEGGPortTypeProxy();
    return kEGGPortType.search_drugs_by_name(name);
  }
  
  public java.lang.String[] search_drugs_by_composition(java.lang.String composition) throws java.rmi.RemoteException{
    if (kEGGPortType == null)
      _initKEGGPortTypeProxy();
    return kEGGPortType.search_drugs_by_composition(composition);
  }
  
  /**
   * Same mass and range forwarding as the compound and glycan mass searches.
   */
  public java.lang.String[] search_drugs_by_mass(float mass, float range) throws java.rmi.RemoteException{
    if (kEGGPortType == null)
      _initKEGGPortTypeProxy();
    return kEGGPortType.search_drugs_by_mass(mass, range);
  }
  
  public StructureAlignment[] search_drugs_by_subcomp(java.lang.String mol, int offset, int limit) throws java.rmi.RemoteException{
    if (kEGGPortType == null)
      _initKEGGPortTypeProxy();
    return kEGGPortType.search_drugs_by_subcomp(mol, offset, limit);
  }
  
  /**
   * Unlike most list queries here, it returns an int array from the stub.
   */
  public int[] get_references_by_pathway(java.lang.String pathway_id) throws java.rmi.RemoteException{
    if (kEGGPortType == null)
      _initKEGGPortTypeProxy();
    return kEGGPortType.get_references_by_pathway(pathway_id);
  }
  
  public java.lang.String[] get_drugs_by_pathway(java.lang.String pathway_id) throws java.rmi.RemoteException{
    if (kEGGPortType == null)
      _initKEGGPortTypeProxy();
    return kEGGPortType.get_drugs_by_pathway(pathway_id);
  }
  
  /**
   * The last forwarding method; it follows the same guard-then-delegate pattern as the rest.
   */
  public java.lang.String[] get_pathways_by_drugs(java.lang.String[] drug_id_list) throws java.rmi.RemoteException{
    if (kEGGPortType == null)
      _initKEGGPortTypeProxy();
    return kEGGPortType.get_pathways_by_drugs(drug_id_list);
  }

}
