-- Tabella delle liste di configurazione lette da CfgOracleReader: una riga per record,
-- d1_key_ark e' il tipo di archivio (es. PROVINCE per ListaProvince.cfg).
CREATE TABLE d1_f24tabellone (
  d1_key_ark VARCHAR(10)   NOT NULL,
  d1_record  VARCHAR(4000) NOT NULL
);
