#!/bin/sh
# Builds the pathway archives the mirror serves (../mirror/...) from the text files in this folder.
set -e
cd "$(dirname "$0")"
m=$(cd .. && pwd)/mirror
zipdir() { # <folder> <archive>: the files of <folder>, named relative to it
	mkdir -p "$(dirname "$2")"; rm -f "$2"
	(cd "$1" && find . -type f | sed 's|^\./||' | sort | zip -qX -D "$2" -@)
}
gz() { mkdir -p "$(dirname "$2")"; gzip -9 -n -c "$1" > "$2"; }
zipdir biocyc "$m/filex.ai.sri.com/brg/public/tier1-tier2-biopax.zip"
zipdir inoh-metabolic "$m/www.inoh.org/inohblog/main/BioPAX_level2/MetabolicPathwayBioPAX_l2_100504.zip"
zipdir inoh-signal "$m/www.inoh.org/inohblog/main/BioPAX_level2/SignalTransductionPathwayBioPAX_l2_100504.zip"
zipdir reactome "$m/www.reactome.org/download/current/biopax.zip"
zipdir spike "$m/www.cs.tau.ac.il/~spike/download/spikeDB.owl.zip"
for f in NCI-Nature_Curated BioCarta Reactome; do gz pid/$f.owl "$m/ftp/pub/PID/BioPAX/$f.owl.gz"; done
gz pathwaycommons/KitReceptor_Cancer_CellMap.owl "$m/www.pathwaycommons.org/pc/downloadSource.do?source_id=1"
mkdir -p "$m/ftp/pub/kegg/release/current"
tar -C kegg --format=ustar --owner=0 --group=0 -cf - kgml/metabolic/organisms/hsa/hsa00010.xml \
	| gzip -9 -n > "$m/ftp/pub/kegg/release/current/kgml.tar.gz"
