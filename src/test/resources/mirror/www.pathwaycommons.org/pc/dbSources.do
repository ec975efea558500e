<html>
<head><title>Pathway Commons: Data Sources</title></head>
<body>
<table>
<tr><th>Data source</th><th>Release</th></tr>
<tr><td>Cancer Cell Map, Release: [08-Jan-09]</td></tr>
<tr><td>HPRD</td><td>Release: [13-Apr-10]</td></tr>
<tr><td>IntAct</td><td>Release: [02-Mar-10]</td></tr>
<tr><td>MINT</td><td>Release: [24-Mar-10]</td></tr>
<tr><td>BioGRID, Release: [01-Mar-10]</td></tr>
<tr><td>IMID, Release: [05-Jan-10]</td></tr>
</table>
</body>
</html>
