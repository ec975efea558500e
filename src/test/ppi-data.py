# Writes the PSI-MI samples (2.5 and 1.0 XML), the UniProt id mapping and inactive-entry list of the
# interaction and lookup plugins into src/test/resources (archives as the plugins expect them).
# Run from the project root: python3 src/test/ppi-data.py
P = {  # key: (uniprot, gene, full name, geneid, refseq, intact, dip)
 'UBE2I': ('P63279','UBE2I','SUMO-conjugating enzyme UBC9','7329','NP_003336','EBI-80168','DIP-29319N'),
 'SUMO1': ('P63165','SUMO1','Small ubiquitin-related modifier 1','7341','NP_003343','EBI-80140','DIP-29298N'),
 'SUMO2': ('P61956','SUMO2','Small ubiquitin-related modifier 2','6613','NP_008868','EBI-473220','DIP-29297N'),
 'CALM1': ('P0DP23','CALM1','Calmodulin-1','801','NP_008819','EBI-397435','DIP-620N'),
}
MI = {'two hybrid':'MI:0018','pull down':'MI:0096','anti bait coimmunoprecipitation':'MI:0006',
      'tandem affinity purification':'MI:0676','physical association':'MI:0915','direct interaction':'MI:0407',
      'association':'MI:0914','bait':'MI:0496','prey':'MI:0498','neutral component':'MI:0497'}
def cv(tag, label, ind):
    s = ' '*ind
    return (f'{s}<{tag}>\n{s}    <names>\n{s}        <shortLabel>{label}</shortLabel>\n{s}        <fullName>{label}</fullName>\n{s}    </names>\n'
            f'{s}    <xref>\n{s}        <primaryRef db="psi-mi" dbAc="MI:0488" id="{MI.get(label,"MI:0499")}" refType="identity" refTypeAc="MI:0356"/>\n{s}    </xref>\n{s}</{tag}>\n')
def entry_head(src, full, date):
    return f'''<?xml version="1.0" encoding="UTF-8"?>
<entrySet xmlns="net:sf:psidev:mi" xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance" xsi:schemaLocation="net:sf:psidev:mi http://psidev.sourceforge.net/mi/rel25/src/MIF25.xsd" level="2" version="5" minorVersion="3">
    <entry>
        <source releaseDate="{date}">
            <names>
                <shortLabel>{src}</shortLabel>
                <fullName>{full}</fullName>
            </names>
        </source>
'''
def experiment(eid, label, pmid, method):
    return (f'''            <experimentDescription id="{eid}">
                <names>
                    <shortLabel>{label}</shortLabel>
                </names>
                <bibref>
                    <xref>
                        <primaryRef db="pubmed" dbAc="MI:0446" id="{pmid}" refType="primary-reference" refTypeAc="MI:0358"/>
                    </xref>
                </bibref>
''' + cv('interactionDetectionMethod', method, 16) + '            </experimentDescription>\n')
def interactor(iid, key, refs, typ='protein'):
    acc, gene, full = P[key][0], P[key][1], P[key][2]
    x = ''.join(f'                        <{"primaryRef" if i == 0 else "secondaryRef"} db="{db}" id="{v}"/>\n' for i,(db,v) in enumerate(refs))
    org = '' if typ != 'protein' else '''                    <organism ncbiTaxId="9606">
                        <names>
                            <shortLabel>human</shortLabel>
                            <fullName>Homo sapiens</fullName>
                        </names>
                    </organism>
'''
    return (f'''                <interactor id="{iid}">
                    <names>
                        <shortLabel>{gene.lower()}_human</shortLabel>
                        <fullName>{full}</fullName>
                        <alias type="gene name" typeAc="MI:0301">{gene}</alias>
                    </names>
                    <xref>
{x}                    </xref>
''' + cv('interactorType', typ, 20) + org + '                </interactor>\n')
def interaction(iid, label, exp, parts, itype):
    s = f'''            <interaction id="{iid}">
                <names>
                    <shortLabel>{label}</shortLabel>
                </names>
                <experimentList>
                    <experimentRef>{exp}</experimentRef>
                </experimentList>
                <participantList>
'''
    for n,(ref, role) in enumerate(parts):
        s += f'''                    <participant id="{iid*10+n+1}">
                        <interactorRef>{ref}</interactorRef>
''' + cv('biologicalRole', 'unspecified role', 24) + '                        <experimentalRoleList>\n' + cv('experimentalRole', role, 28) + '''                        </experimentalRoleList>
                    </participant>
'''
    return s + '                </participantList>\n' + cv('interactionType', itype, 16) + '            </interaction>\n'
def doc(head, exps, ints, inters):
    return (head + '        <experimentList>\n' + ''.join(exps) + '        </experimentList>\n        <interactorList>\n'
            + ''.join(ints) + '        </interactorList>\n        <interactionList>\n' + ''.join(inters)
            + '        </interactionList>\n    </entry>\n</entrySet>\n')
X = {}
def w(path, text):
    X[path] = text.encode()

def uni(key, db='uniprotkb', acc=None, extra=()):
    return [(db, acc or P[key][0])] + list(extra)
# the two interactions every source has: SUMO1 bait / UBE2I prey, then UBE2I bait / SUMO2 prey
def core(refs, src, full, date, eid_label, pmid, method, base=1, extra_int=(), extra_inter=()):
    ints = [interactor(1, 'SUMO1', refs('SUMO1')), interactor(2, 'UBE2I', refs('UBE2I')), interactor(3, 'SUMO2', refs('SUMO2'))] + list(extra_int)
    inters = [interaction(base, 'sumo1-ube2i', 1, [(1,'bait'),(2,'prey')], 'physical association'),
              interaction(base+1, 'ube2i-sumo2', 1, [(2,'bait'),(3,'prey')], 'physical association')] + list(extra_inter)
    return doc(entry_head(src, full, date), [experiment(1, eid_label, pmid, method)], ints, inters)

# IntAct: one file per publication; the first holds only a protein - small molecule interaction
intact = lambda k: uni(k, extra=[('intact', P[k][5])])
w('intact/11583632.xml', doc(entry_head('IntAct', 'European Bioinformatics Institute', '2024-01-24'),
    [experiment(1, 'tatham-2001-1', '11583632', 'pull down')],
    [interactor(1, 'UBE2I', intact('UBE2I')),
     '''                <interactor id="2">
                    <names>
                        <shortLabel>atp</shortLabel>
                        <fullName>adenosine 5'-triphosphate</fullName>
                    </names>
                    <xref>
                        <primaryRef db="chebi" id="CHEBI:15422"/>
                    </xref>
''' + cv('interactorType', 'small molecule', 20) + '                </interactor>\n'],
    [interaction(1, 'ube2i-atp', 1, [(1,'bait'),(2,'prey')], 'association')]))
w('intact/9019411.xml', core(intact, 'IntAct', 'European Bioinformatics Institute', '2024-01-24', 'shen-1996-1', '9019411', 'two hybrid'))
w('intact/16169070.xml', doc(entry_head('IntAct', 'European Bioinformatics Institute', '2024-01-24'),
    [experiment(1, 'rual-2005-1', '16169070', 'tandem affinity purification')],
    [interactor(1, 'SUMO1', intact('SUMO1')), interactor(2, 'UBE2I', intact('UBE2I')), interactor(3, 'SUMO2', intact('SUMO2')), interactor(4, 'CALM1', intact('CALM1'))],
    [interaction(1, 'ube2i-sumo1-sumo2', 1, [(2,'bait'),(1,'prey'),(3,'prey')], 'association'),
     interaction(2, 'calm1-ube2i', 1, [(4,'bait'),(2,'prey')], 'association')]))
# IntAct disease data sets
w('intact_disease/Cancer_01.xml', core(intact, 'IntAct', 'European Bioinformatics Institute', '2024-01-24', 'shen-1996-1', '9019411', 'two hybrid'))
w('intact_disease/Alzheimers_01.xml', doc(entry_head('IntAct', 'European Bioinformatics Institute', '2024-01-24'),
    [experiment(1, 'rual-2005-1', '16169070', 'anti bait coimmunoprecipitation')],
    [interactor(1, 'CALM1', intact('CALM1')), interactor(2, 'UBE2I', intact('UBE2I'))],
    [interaction(1, 'calm1-ube2i', 1, [(1,'bait'),(2,'prey')], 'association')]))
# MINT: calmodulin still under its old accession P62158
mint = lambda k: uni(k, acc='P62158' if k == 'CALM1' else None, extra=[('mint', 'MINT-' + P[k][3])])
w('mint/full.psi25.xml', core(mint, 'MINT', 'Molecular INTeraction database', '2012-10-15', 'shen-1996-1', '9019411', 'two hybrid',
    extra_int=[interactor(4, 'CALM1', mint('CALM1'))], extra_inter=[interaction(3, 'calm-ube2i', 1, [(4,'bait'),(2,'prey')], 'physical association')]))
# BioGRID: interactors carry Entrez Gene ids only
grid = lambda k: [('entrez gene/locuslink', P[k][3]), ('biogrid', str(100000 + int(P[k][3])))]
w('biogrid/BIOGRID-ALL-3.1.93.psi25.xml', core(grid, 'BioGRID', 'Biological General Repository for Interaction Datasets', '2012-10-01', 'Shen Z (1996)', '9019411', 'two hybrid',
    extra_int=[interactor(4, 'CALM1', grid('CALM1'))], extra_inter=[interaction(3, 'calm1-ube2i', 1, [(4,'bait'),(2,'prey')], 'physical association')]))
# HPRD: RefSeq without version
hprd = lambda k: [('hprd', '0%04d' % (int(P[k][3]) % 10000)), ('refseq', P[k][4])]
w('hprd/HPRD_SINGLE_PSIMI_041310.xml', core(hprd, 'HPRD', 'Human Protein Reference Database', '2010-04-13', 'in vivo;yeast 2-hybrid', '9019411', 'two hybrid'))
# DIP
dip = lambda k: [('dip', P[k][6]), ('refseq', P[k][4]), ('uniprot knowledge base', P[k][0])]
w('dip/dip20080708.xml', core(dip, 'DIP', 'Database of Interacting Proteins', '2008-07-08', 'Shen 1996', '9019411', 'two hybrid'))
# BIND
bind = lambda k: [('uniprot', P[k][0])]
w('bind/bind.xml', core(bind, 'BIND', 'Biomolecular Interaction Network Database', '2005-08-01', 'Shen 1996', '9019411', 'two hybrid'))
# MIPS: PSI-MI 1.0, experiments and interactors given inline in each interaction
def mips_participant(key, role):
    return f'''          <proteinParticipant>
            <proteinInteractor>
              <names>
                <shortLabel>{P[key][1]}</shortLabel>
                <fullName>{P[key][2]}</fullName>
              </names>
              <xref>
                <primaryRef db="SP" id="{P[key][0]}"/>
              </xref>
              <organism ncbiTaxId="9606">
                <names>
                  <shortLabel>human</shortLabel>
                  <fullName>Homo sapiens</fullName>
                </names>
              </organism>
            </proteinInteractor>
            <role>{role}</role>
          </proteinParticipant>
'''
def mips_interaction(a, b, pmid, method):
    return f'''      <interaction>
        <experimentList>
          <experimentDescription>
            <bibref>
              <xref>
                <primaryRef db="pubmed" id="{pmid}"/>
              </xref>
            </bibref>
            <interactionDetection>
              <names>
                <shortLabel>{method}</shortLabel>
                <fullName>{method}</fullName>
              </names>
              <xref>
                <primaryRef db="PSI-MI" id="{MI[method]}"/>
              </xref>
            </interactionDetection>
          </experimentDescription>
        </experimentList>
        <participantList>
''' + mips_participant(a[0], a[1]) + mips_participant(b[0], b[1]) + '''        </participantList>
      </interaction>
'''
w('mppi', ('''<?xml version="1.0" encoding="UTF-8"?>
<entrySet level="1" version="1" xmlns="net:sf:psidev:mi" xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance" xsi:schemaLocation="net:sf:psidev:mi http://psidev.sourceforge.net/mi/xml/src/MIF.xsd">
  <entry>
    <source releaseDate="2006-01-11">
      <names>
        <shortLabel>MIPS</shortLabel>
        <fullName>MIPS Mammalian Protein-Protein Interaction Database</fullName>
      </names>
    </source>
    <interactionList>
''' + mips_interaction(('SUMO1', 'bait'), ('UBE2I', 'prey'), '9019411', 'two hybrid')
    + mips_interaction(('UBE2I', 'bait'), ('SUMO2', 'prey'), '9019411', 'two hybrid') + '''    </interactionList>
  </entry>
</entrySet>
'''))

# UniProt id mapping (AC, ID_type, ID) and inactive entries (tab format of the old query service)
ids = [('P63279', 'UBE2I_HUMAN', '7329', 'NP_003336.1;NP_919235.1', 'HGNC:12485', '601661', 'DIP-29319N', 'ENSG00000103275'),
       ('P63165', 'SUMO1_HUMAN', '7341', 'NP_001005781.1;NP_003343.1', 'HGNC:12502', '601912', 'DIP-29298N', 'ENSG00000116030'),
       ('P61956', 'SUMO2_HUMAN', '6613', 'NP_008868.3', 'HGNC:11125', '603042', 'DIP-29297N', 'ENSG00000188612'),
       ('P0DP23', 'CALM1_HUMAN', '801', 'NP_008819.1', 'HGNC:1442', '114180', 'DIP-620N', 'ENSG00000198668'),
       ('P0DP24', 'CALM2_HUMAN', '805', 'NP_001734.1', 'HGNC:1445', '114182', None, 'ENSG00000143933'),
       ('P0DP25', 'CALM3_HUMAN', '808', 'NP_005175.2', 'HGNC:1449', '114183', None, 'ENSG00000160014')]
m = ''
for acc, name, gene, refseq, hgnc, mim, dipid, ens in ids:
    m += f'{acc}\tUniProtKB-ID\t{name}\n{acc}\tGeneID\t{gene}\n'
    m += ''.join(f'{acc}\tRefSeq\t{r}\n' for r in refseq.split(';'))
    m += f'{acc}\tHGNC\t{hgnc}\n{acc}\tMIM\t{mim}\n' + (f'{acc}\tDIP\t{dipid}\n' if dipid else '') + f'{acc}\tEnsembl\t{ens}\n'
w('idmapping.dat', m)
w('inactive', 'Entry\tEntry name\tStatus\tProtein names\tGene names\tOrganism\tLength\n'
  'P62158\tP62158\tunreviewed\tDemerged into P0DP23, P0DP24 and P0DP25.\t\t\t\n'
  'Q9UNJ8\tQ9UNJ8\tunreviewed\tMerged into P63279.\t\t\t\n'
  'A8K7Q2\tA8K7Q2\tunreviewed\tDeleted.\t\t\t\n')

# archives: fixed times and owners, so a rerun gives the same bytes
import gzip, io, os, sys, tarfile, zipfile
def zipped(*names):
    b = io.BytesIO()
    with zipfile.ZipFile(b, 'w', zipfile.ZIP_DEFLATED) as z:
        for n in names:
            i = zipfile.ZipInfo(os.path.basename(n), (2012, 1, 1, 0, 0, 0)); i.compress_type = zipfile.ZIP_DEFLATED
            z.writestr(i, X[n])
    return b.getvalue()
def gz(name):
    return gzip.compress(X[name], mtime=0)
def tgz(name, arcname):
    b = io.BytesIO()
    with tarfile.open(fileobj=b, mode='w', format=tarfile.USTAR_FORMAT) as t:
        i = tarfile.TarInfo(arcname); i.size = len(X[name]); i.mtime = 1271116800; i.mode = 0o644
        t.addfile(i, io.BytesIO(X[name]))
    return gzip.compress(b.getvalue(), mtime=0)
root = "src/test/resources"
out = {
 'mirror/ftp/pub/databases/intact/current/psi25/pmidMIF25.zip': zipped('intact/11583632.xml', 'intact/9019411.xml', 'intact/16169070.xml'),
 'mirror/ftp/pub/databases/intact/current/psi25/datasets/datasets/Cancer/Cancer.zip': zipped('intact_disease/Cancer_01.xml'),
 'mirror/ftp/pub/databases/intact/current/psi25/datasets/datasets/Alzheimers/Alzheimers.zip': zipped('intact_disease/Alzheimers_01.xml'),
 'mirror/ftp/pub/release/psi/current/psi25/dataset/full.psi25.zip': zipped('mint/full.psi25.xml'),
 'mirror/thebiogrid.org/downloads/archives/Release Archive/BIOGRID-3.1.93/BIOGRID-ALL-3.1.93.psi25.zip': zipped('biogrid/BIOGRID-ALL-3.1.93.psi25.xml'),
 'mirror/www.hprd.org/edownload/HPRD_SINGLE_PSIMI_041310': tgz('hprd/HPRD_SINGLE_PSIMI_041310.xml', 'HPRD_SINGLE_PSIMI_041310.xml'),
 'mirror/mips.gsf.de/proj/ppi/data/mppi.gz': gz('mppi'),
 'mirror/ftp/pub/databases/uniprot/current_release/knowledgebase/idmapping/idmapping.dat.gz': gz('idmapping.dat'),
 'mirror/www.uniprot.org/uniprot/?query=active:no&compress=yes&format=tab&columns=id,entry name,reviewed,protein names,genes,organism,length': gz('inactive'),
 'ppidata/dip/dip20080708.mif25.gz': gz('dip/dip20080708.xml'),
 'ppidata/bind/bind.psi25.zip': zipped('bind/bind.xml'),
}
for path, data in out.items():
    path = os.path.join(root, path)
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, 'wb').write(data)
