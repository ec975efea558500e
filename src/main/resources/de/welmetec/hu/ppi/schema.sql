CREATE TABLE client_properties (
 property_key VARCHAR(255) NOT NULL,
 property_value TEXT,
 PRIMARY KEY (property_key)
) ENGINE=InnoDB;

CREATE TABLE molecule_type (
 id INT NOT NULL,
 name VARCHAR(64),
 PRIMARY KEY (id)
) ENGINE=InnoDB;

CREATE TABLE db_source (
 db_source_id INT NOT NULL,
 db_source_name VARCHAR(64),
 PRIMARY KEY (db_source_id)
) ENGINE=InnoDB;

CREATE TABLE molecule (
 id INT NOT NULL AUTO_INCREMENT,
 type_id INT,
 name TEXT,
 short_name TEXT,
 primary_uniprot_id VARCHAR(64),
 tax_id INT,
 cellular_location TEXT,
 PRIMARY KEY (id),
 KEY (primary_uniprot_id),
 KEY (tax_id)
) ENGINE=InnoDB;

CREATE TABLE sequence (
 molecule_id INT NOT NULL,
 sequence MEDIUMTEXT,
 KEY (molecule_id)
) ENGINE=InnoDB;

CREATE TABLE chromosomal_location (
 molecule_id INT NOT NULL,
 location VARCHAR(255) NOT NULL,
 UNIQUE KEY (molecule_id, location)
) ENGINE=InnoDB;

CREATE TABLE reference (
 molecule_id INT NOT NULL,
 db VARCHAR(64) NOT NULL,
 id VARCHAR(255) NOT NULL,
 UNIQUE KEY (molecule_id, db, id),
 KEY (db, id)
) ENGINE=InnoDB;

CREATE TABLE synonym (
 molecule_id INT NOT NULL,
 synonym VARCHAR(255) NOT NULL,
 UNIQUE KEY (molecule_id, synonym)
) ENGINE=InnoDB;

CREATE TABLE complex (
 molecule_id INT NOT NULL,
 complex_part_id INT NOT NULL,
 UNIQUE KEY (molecule_id, complex_part_id)
) ENGINE=InnoDB;

CREATE TABLE protein_interaction (
 interaction_id INT NOT NULL AUTO_INCREMENT,
 protein_id_a INT NOT NULL,
 protein_id_b INT NOT NULL,
 db_source_id INT NOT NULL,
 interaction_type VARCHAR(255),
 predicted TINYINT,
 complex_ppi TINYINT,
 disease_ppi TINYINT,
 demerged TINYINT,
 experimental_role_a VARCHAR(255),
 experimental_role_b VARCHAR(255),
 PRIMARY KEY (interaction_id),
 KEY (protein_id_a, protein_id_b, db_source_id),
 KEY (protein_id_b),
 KEY (db_source_id)
) ENGINE=InnoDB;

CREATE TABLE experiment (
 interaction_id INT NOT NULL,
 detection_method VARCHAR(255),
 pubmed_id VARCHAR(64),
 UNIQUE KEY (interaction_id, detection_method, pubmed_id)
) ENGINE=InnoDB;

CREATE TABLE go (
 go_id VARCHAR(16) NOT NULL,
 name TEXT,
 ontology CHAR(1),
 obsolete CHAR(1),
 min_depth INT,
 max_depth INT,
 avg_depth DOUBLE,
 PRIMARY KEY (go_id)
) ENGINE=InnoDB;

CREATE TABLE go_relationship (
 go_id VARCHAR(16) NOT NULL,
 parent_id VARCHAR(16) NOT NULL,
 relationship VARCHAR(64),
 KEY (go_id),
 KEY (parent_id)
) ENGINE=InnoDB;

CREATE TABLE go_alternative_id (
 go_id VARCHAR(16) NOT NULL,
 alt_id VARCHAR(16) NOT NULL,
 KEY (go_id),
 KEY (alt_id)
) ENGINE=InnoDB;

CREATE TABLE go_consider (
 go_id VARCHAR(16) NOT NULL,
 consider_id VARCHAR(16) NOT NULL,
 KEY (go_id)
) ENGINE=InnoDB;

CREATE TABLE go_rel (
 go_id VARCHAR(16) NOT NULL,
 molecule_id INT NOT NULL,
 PRIMARY KEY (go_id, molecule_id),
 KEY (molecule_id)
) ENGINE=InnoDB;

CREATE TABLE go_rel_evidence (
 go_id VARCHAR(16) NOT NULL,
 molecule_id INT NOT NULL,
 evidence VARCHAR(16),
 db_source_id INT,
 KEY (molecule_id),
 KEY (go_id)
) ENGINE=InnoDB;

CREATE TABLE go_rel_evidence_add (
 go_id VARCHAR(16) NOT NULL,
 molecule_id INT NOT NULL,
 evidence VARCHAR(16),
 source INT,
 UNIQUE KEY (go_id, molecule_id, evidence, source),
 KEY (molecule_id)
) ENGINE=InnoDB;

CREATE TABLE interpro (
 interpro_id VARCHAR(16) NOT NULL,
 name TEXT,
 PRIMARY KEY (interpro_id)
) ENGINE=InnoDB;

CREATE TABLE interpro_rel (
 interpro_id VARCHAR(16) NOT NULL,
 molecule_id INT NOT NULL,
 KEY (interpro_id),
 KEY (molecule_id)
) ENGINE=InnoDB;

CREATE TABLE reactome (
 reactome_id VARCHAR(64) NOT NULL,
 name TEXT,
 PRIMARY KEY (reactome_id)
) ENGINE=InnoDB;

CREATE TABLE uniprot_reactome (
 uniprot_id VARCHAR(32) NOT NULL,
 reactome_id VARCHAR(64) NOT NULL,
 KEY (uniprot_id),
 KEY (reactome_id)
) ENGINE=InnoDB;

CREATE TABLE reactome_rel (
 reactome_id VARCHAR(64) NOT NULL,
 molecule_id INT NOT NULL,
 KEY (reactome_id),
 KEY (molecule_id)
) ENGINE=InnoDB;

CREATE TABLE kegg_rel (
 kegg_id VARCHAR(64) NOT NULL,
 pathway_id VARCHAR(64) NOT NULL,
 KEY (kegg_id)
) ENGINE=InnoDB;

CREATE TABLE omim_disease (
 omim_id INT NOT NULL,
 omim_id_prefix CHAR(1),
 phenotype_description TEXT,
 KEY (omim_id)
) ENGINE=InnoDB;

CREATE TABLE omim_locus (
 omim_id INT NOT NULL,
 locus VARCHAR(255),
 KEY (omim_id)
) ENGINE=InnoDB;

CREATE TABLE omim_rel (
 omim_id INT NOT NULL,
 omim_genotype INT NOT NULL,
 KEY (omim_id),
 KEY (omim_genotype)
) ENGINE=InnoDB;

CREATE TABLE omim_disease_type (
 omim_id VARCHAR(6) NOT NULL,
 disease_class VARCHAR(255),
 subtype INT,
 KEY (omim_id)
) ENGINE=InnoDB;

CREATE TABLE gad (
 id INT NOT NULL,
 disease_class VARCHAR(255),
 broad_phenotype TEXT,
 PRIMARY KEY (id)
) ENGINE=InnoDB;

CREATE TABLE gad_omim (
 gad_id INT NOT NULL,
 omim_id INT NOT NULL,
 KEY (gad_id),
 KEY (omim_id)
) ENGINE=InnoDB;

CREATE TABLE gad_rel (
 gad_id INT NOT NULL,
 locus_number VARCHAR(255),
 count_y INT,
 count_n INT,
 count_x INT,
 KEY (gad_id)
) ENGINE=InnoDB;

CREATE TABLE pathway (
 id INT NOT NULL,
 db_source_id INT NOT NULL,
 name TEXT,
 interconnection_id VARCHAR(255),
 short_name TEXT,
 taxon_id INT,
 last_update DATE,
 ppi TINYINT,
 PRIMARY KEY (id, db_source_id)
) ENGINE=InnoDB;

CREATE TABLE interaction (
 id INT NOT NULL,
 name TEXT,
 short_name TEXT,
 type VARCHAR(255),
 direction INT,
 pathway_id INT NOT NULL,
 db_source_id INT NOT NULL,
 UNIQUE KEY (id, pathway_id, db_source_id),
 KEY (db_source_id)
) ENGINE=InnoDB;

CREATE TABLE edge (
 interaction_id INT NOT NULL,
 pathway_id INT NOT NULL,
 db_source_id INT NOT NULL,
 molecule_id1 INT NOT NULL,
 molecule_id2 INT NOT NULL,
 UNIQUE KEY (interaction_id, pathway_id, db_source_id, molecule_id1, molecule_id2),
 KEY (db_source_id)
) ENGINE=InnoDB;

CREATE TABLE interconnection (
 pathway_id INT NOT NULL,
 db_source_id INT NOT NULL,
 connected_pathway_name VARCHAR(255),
 intermediate_id INT,
 UNIQUE KEY (pathway_id, db_source_id, connected_pathway_name, intermediate_id),
 KEY (db_source_id)
) ENGINE=InnoDB;

CREATE TABLE molecule_pathway_relation (
 molecule_id INT NOT NULL,
 pathway_id INT NOT NULL,
 db_source_id INT NOT NULL,
 UNIQUE KEY (molecule_id, pathway_id, db_source_id),
 KEY (db_source_id)
) ENGINE=InnoDB;

CREATE TABLE lookup_protein (
 primary_uniprot_id VARCHAR(32) NOT NULL,
 protein_name TEXT,
 sequence MEDIUMTEXT,
 species VARCHAR(32),
 gene_id TEXT,
 ref_seq TEXT,
 org_specific_id TEXT,
 kegg_id TEXT,
 ec_number TEXT,
 chromosomal_location TEXT,
 interpro_ids TEXT,
 go_ids TEXT,
 reactome_ids TEXT,
 PRIMARY KEY (primary_uniprot_id)
) ENGINE=InnoDB;

CREATE TABLE lookup_uniprot_id (
 primary_uniprot_id VARCHAR(32) NOT NULL,
 secondary_uniprot_id VARCHAR(32) NOT NULL,
 PRIMARY KEY (primary_uniprot_id, secondary_uniprot_id),
 KEY (secondary_uniprot_id)
) ENGINE=InnoDB;

CREATE TABLE lookup_uniprot_demerged (
 old_id VARCHAR(32) NOT NULL,
 new_id VARCHAR(32) NOT NULL,
 KEY (old_id)
) ENGINE=InnoDB;

CREATE TABLE lookup_mapping (
 uniprot_id VARCHAR(32) NOT NULL,
 foreign_db VARCHAR(64) NOT NULL,
 foreign_key VARCHAR(255) NOT NULL,
 KEY (uniprot_id),
 KEY (foreign_key, foreign_db)
) ENGINE=InnoDB;

CREATE TABLE lookup_uniprot_accession (
 id VARCHAR(32) NOT NULL,
 KEY (id)
) ENGINE=InnoDB;

CREATE TABLE lookup_uniprot_secondary_accession_mapping (
 secondary_id VARCHAR(32) NOT NULL,
 primary_id VARCHAR(32) NOT NULL,
 KEY (secondary_id)
) ENGINE=InnoDB;

CREATE TABLE organism_taxonomy (
 name VARCHAR(255) NOT NULL,
 taxon_id INT NOT NULL,
 KEY (name)
) ENGINE=InnoDB;

CREATE TABLE lookup_organism_taxonomy (
 name VARCHAR(255) NOT NULL,
 taxon_id INT NOT NULL,
 KEY (name)
) ENGINE=InnoDB;
