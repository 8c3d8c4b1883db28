/*
 * Stand-in for the JAXB binding of TNFe (the NFe element) with its nested types: the header (ide),
 * issuer (emit), recipient (dest), items (det) with product and taxes, totals and billing (cobr),
 * bound with the values the fiscal import reads. Amounts, rates and quantities are BigDecimal,
 * the issue dates Date, the billing discount and due dates the text of the XML.
 */
package br.inf.portalfiscal.nfe;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Every type in this file has getters only. The xjc-generated NF-e classes also give each
 * single-valued property a setter, so code that sets values on a note finds nothing to call here.
 */
@XmlType(name = "TNFe")
public class TNFe {

	/**
	 * Only infNFe is held. The generated TNFe also binds the Signature element, which is left out
	 * here.
	 */
	private InfNFe infNFe;

	public InfNFe getInfNFe() {
		return infNFe;
	}

	@XmlType(name = "")
	public static class InfNFe {

		@XmlAttribute(name = "Id")
		private String Id;
		/**
		 * Besides Id, only six groups of infNFe are bound. The generated InfNFe also has others,
		 * such as transp and infAdic, so their content is not kept when a note is read through
		 * this stub.
		 */
		private Ide ide;
		private Emit emit;
		private Dest dest;
		private List<Det> det;
		private Total total;
		private Cobr cobr;

		public String getId() {
			return Id;
		}

		public Ide getIde() {
			return ide;
		}

		public Emit getEmit() {
			return emit;
		}

		public Dest getDest() {
			return dest;
		}

		public List<Det> getDet() {
			if (det == null) {
				det = new ArrayList<Det>();
			}
			return det;
		}

		public Total getTotal() {
			return total;
		}

		public Cobr getCobr() {
			return cobr;
		}

		/**
		 * dhEmi (layout 3.10 on) and dEmi (earlier layouts) both give the issue date.
		 */
		@XmlType(name = "")
		public static class Ide {

			/**
			 * The header keeps six values. The generated Ide also binds cUF, cNF, natOp, mod, tpNF
			 * and more, none of which exist here.
			 */
			private String cMunFG;
			private String tpAmb;
			private Date dhEmi;
			private Date dEmi;
			private String serie;
			private String nNF;

			public String getCMunFG() {
				return cMunFG;
			}

			public String getTpAmb() {
				return tpAmb;
			}

			public Date getDhEmi() {
				return dhEmi;
			}

			public Date getDEmi() {
				return dEmi;
			}

			public String getSerie() {
				return serie;
			}

			public String getNNF() {
				return nNF;
			}
		}

		@XmlType(name = "")
		public static class Emit {

			/**
			 * The generated Emit also has xFant, IEST, CNAE and CRT, which this stub does not
			 * carry.
			 */
			private String CNPJ;
			private String CPF;
			private String xNome;
			private TEnderEmi enderEmit;
			private String IE;
			private String IM;

			public String getCNPJ() {
				return CNPJ;
			}

			public String getCPF() {
				return CPF;
			}

			public String getXNome() {
				return xNome;
			}

			public TEnderEmi getEnderEmit() {
				return enderEmit;
			}

			public String getIE() {
				return IE;
			}

			public String getIM() {
				return IM;
			}
		}

		@XmlType(name = "")
		public static class Dest {

			/**
			 * Only the recipient's tax id is kept. The generated Dest also binds xNome, enderDest,
			 * IE and email.
			 */
			private String CNPJ;
			private String CPF;

			public String getCNPJ() {
				return CNPJ;
			}

			public String getCPF() {
				return CPF;
			}
		}

		@XmlType(name = "")
		public static class Det {

			@XmlAttribute(name = "nItem")
			private Integer nItem;
			private Prod prod;
			private Imposto imposto;

			public Integer getNItem() {
				return nItem;
			}

			public Prod getProd() {
				return prod;
			}

			public Imposto getImposto() {
				return imposto;
			}

			@XmlType(name = "")
			public static class Prod {

				/**
				 * The generated Prod also binds the taxable unit, quantity and price (uTrib,
				 * qTrib, vUnTrib), vFrete, vSeg, vOutro and indTot, which are absent here.
				 */
				private String cProd;
				private String cEAN;
				private String xProd;
				private String NCM;
				private String CEST;
				private String CFOP;
				private String uCom;
				private BigDecimal qCom;
				private BigDecimal vUnCom;
				private BigDecimal vProd;
				private BigDecimal vDesc;
				private String xPed;

				public String getCProd() {
					return cProd;
				}

				public String getCEAN() {
					return cEAN;
				}

				public String getXProd() {
					return xProd;
				}

				public String getNCM() {
					return NCM;
				}

				public String getCEST() {
					return CEST;
				}

				public String getCFOP() {
					return CFOP;
				}

				public String getUCom() {
					return uCom;
				}

				public BigDecimal getQCom() {
					return qCom;
				}

				public BigDecimal getVUnCom() {
					return vUnCom;
				}

				public BigDecimal getVProd() {
					return vProd;
				}

				public BigDecimal getVDesc() {
					return vDesc;
				}

				public String getXPed() {
					return xPed;
				}
			}

			@XmlType(name = "")
			public static class Imposto {

				private ICMS ICMS;
				private IPI IPI;
				private PIS PIS;
				private COFINS COFINS;

				public ICMS getICMS() {
					return ICMS;
				}

				public IPI getIPI() {
					return IPI;
				}

				public PIS getPIS() {
					return PIS;
				}

				public COFINS getCOFINS() {
					return COFINS;
				}

				@XmlType(name = "")
				public static class ICMS {

					private Grupo ICMS00;
					private Grupo ICMS10;
					private Grupo ICMS20;
					private Grupo ICMS30;
					private Grupo ICMS40;
					private Grupo ICMS51;
					private Grupo ICMS60;
					private Grupo ICMS70;
					private Grupo ICMS90;
					private Grupo ICMSPart;
					private Grupo ICMSSN101;
					private Grupo ICMSSN102;
					private Grupo ICMSSN201;
					private Grupo ICMSSN202;
					private Grupo ICMSSN500;
					private Grupo ICMSSN900;
					private Grupo ICMSST;

					public Grupo getICMS00() {
						return ICMS00;
					}

					public Grupo getICMS10() {
						return ICMS10;
					}

					public Grupo getICMS20() {
						return ICMS20;
					}

					public Grupo getICMS30() {
						return ICMS30;
					}

					public Grupo getICMS40() {
						return ICMS40;
					}

					public Grupo getICMS51() {
						return ICMS51;
					}

					public Grupo getICMS60() {
						return ICMS60;
					}

					public Grupo getICMS70() {
						return ICMS70;
					}

					public Grupo getICMS90() {
						return ICMS90;
					}

					public Grupo getICMSPart() {
						return ICMSPart;
					}

					public Grupo getICMSSN101() {
						return ICMSSN101;
					}

					public Grupo getICMSSN102() {
						return ICMSSN102;
					}

					public Grupo getICMSSN201() {
						return ICMSSN201;
					}

					public Grupo getICMSSN202() {
						return ICMSSN202;
					}

					public Grupo getICMSSN500() {
						return ICMSSN500;
					}

					public Grupo getICMSSN900() {
						return ICMSSN900;
					}

					public Grupo getICMSST() {
						return ICMSST;
					}

					/**
					 * The content of any of the ICMS groups (ICMS00 to ICMS90, ICMSPart, ICMSSN101 to ICMSSN900,
					 * ICMSST); a value that the group does not carry stays null. The FCP-ST getters keep the names
					 * that IcmsItemNotaImportada gives them.
					 */
					@XmlType(name = "")
					public static class Grupo {

						private String orig;
						private String CST;
						private String CSOSN;
						private BigDecimal vBC;
						private BigDecimal pICMS;
						private BigDecimal vICMS;
						private BigDecimal pRedBC;
						private BigDecimal pMVAST;
						private BigDecimal pRedBCST;
						private BigDecimal vBCST;
						private BigDecimal pICMSST;
						private BigDecimal vICMSST;
						private String vICMSSTDest;
						private BigDecimal vBCFCPST;
						private BigDecimal pFCPST;
						private BigDecimal vFCPST;

						public String getOrig() {
							return orig;
						}

						public String getCST() {
							return CST;
						}

						public String getCSOSN() {
							return CSOSN;
						}

						public BigDecimal getVBC() {
							return vBC;
						}

						public BigDecimal getPICMS() {
							return pICMS;
						}

						public BigDecimal getVICMS() {
							return vICMS;
						}

						public BigDecimal getPRedBC() {
							return pRedBC;
						}

						public BigDecimal getPMVAST() {
							return pMVAST;
						}

						public BigDecimal getPRedBCST() {
							return pRedBCST;
						}

						public BigDecimal getVBCST() {
							return vBCST;
						}

						public BigDecimal getPICMSST() {
							return pICMSST;
						}

						public BigDecimal getVICMSST() {
							return vICMSST;
						}

						public String getVICMSSTDest() {
							return vICMSSTDest;
						}

						public BigDecimal getVbcfcost() {
							return vBCFCPST;
						}

						public BigDecimal getPfcpst() {
							return pFCPST;
						}

						public BigDecimal getVfcpst() {
							return vFCPST;
						}
					}
				}

				@XmlType(name = "")
				public static class IPI {

					private String cEnq;
					private Grupo IPITrib;
					private Grupo IPINT;

					public String getCEnq() {
						return cEnq;
					}

					public Grupo getIPITrib() {
						return IPITrib;
					}

					public Grupo getIPINT() {
						return IPINT;
					}

					/**
					 * The content of IPITrib or IPINT.
					 */
					@XmlType(name = "")
					public static class Grupo {

						private String CST;
						private BigDecimal vBC;
						private BigDecimal pIPI;
						private BigDecimal vIPI;

						public String getCST() {
							return CST;
						}

						public BigDecimal getVBC() {
							return vBC;
						}

						public BigDecimal getPIPI() {
							return pIPI;
						}

						public BigDecimal getVIPI() {
							return vIPI;
						}
					}
				}

				@XmlType(name = "")
				public static class PIS {

					private Grupo PISAliq;
					private Grupo PISQtde;
					private Grupo PISNT;
					private Grupo PISOutr;

					public Grupo getPISAliq() {
						return PISAliq;
					}

					public Grupo getPISQtde() {
						return PISQtde;
					}

					public Grupo getPISNT() {
						return PISNT;
					}

					public Grupo getPISOutr() {
						return PISOutr;
					}

					/**
					 * The content of PISAliq, PISQtde, PISNT or PISOutr.
					 */
					@XmlType(name = "")
					public static class Grupo {

						private String CST;
						private BigDecimal vBC;
						private BigDecimal pPIS;
						private BigDecimal vPIS;

						public String getCST() {
							return CST;
						}

						public BigDecimal getVBC() {
							return vBC;
						}

						public BigDecimal getPPIS() {
							return pPIS;
						}

						public BigDecimal getVPIS() {
							return vPIS;
						}
					}
				}

				@XmlType(name = "")
				public static class COFINS {

					private Grupo COFINSAliq;
					private Grupo COFINSQtde;
					private Grupo COFINSNT;
					private Grupo COFINSOutr;

					public Grupo getCOFINSAliq() {
						return COFINSAliq;
					}

					public Grupo getCOFINSQtde() {
						return COFINSQtde;
					}

					public Grupo getCOFINSNT() {
						return COFINSNT;
					}

					public Grupo getCOFINSOutr() {
						return COFINSOutr;
					}

					/**
					 * The content of COFINSAliq, COFINSQtde, COFINSNT or COFINSOutr.
					 */
					@XmlType(name = "")
					public static class Grupo {

						private String CST;
						private BigDecimal vBC;
						private BigDecimal pCOFINS;
						private BigDecimal vCOFINS;

						public String getCST() {
							return CST;
						}

						public BigDecimal getVBC() {
							return vBC;
						}

						public BigDecimal getPCOFINS() {
							return pCOFINS;
						}

						public BigDecimal getVCOFINS() {
							return vCOFINS;
						}
					}
				}
			}
		}

		@XmlType(name = "")
		public static class Total {

			private ICMSTot ICMSTot;

			public ICMSTot getICMSTot() {
				return ICMSTot;
			}

			@XmlType(name = "")
			public static class ICMSTot {

				/**
				 * The generated ICMSTot also carries vII, among other totals that this stub does
				 * not bind.
				 */
				private BigDecimal vBC;
				private BigDecimal vICMS;
				private BigDecimal vBCST;
				private BigDecimal vST;
				private BigDecimal vProd;
				private BigDecimal vFrete;
				private BigDecimal vSeg;
				private BigDecimal vDesc;
				private BigDecimal vIPI;
				private BigDecimal vPIS;
				private BigDecimal vCOFINS;
				private BigDecimal vOutro;
				private BigDecimal vNF;

				public BigDecimal getVBC() {
					return vBC;
				}

				public BigDecimal getVICMS() {
					return vICMS;
				}

				public BigDecimal getVBCST() {
					return vBCST;
				}

				public BigDecimal getVST() {
					return vST;
				}

				public BigDecimal getVProd() {
					return vProd;
				}

				public BigDecimal getVFrete() {
					return vFrete;
				}

				public BigDecimal getVSeg() {
					return vSeg;
				}

				public BigDecimal getVDesc() {
					return vDesc;
				}

				public BigDecimal getVIPI() {
					return vIPI;
				}

				public BigDecimal getVPIS() {
					return vPIS;
				}

				public BigDecimal getVCOFINS() {
					return vCOFINS;
				}

				public BigDecimal getVOutro() {
					return vOutro;
				}

				public BigDecimal getVNF() {
					return vNF;
				}
			}
		}

		@XmlType(name = "")
		public static class Cobr {

			private Fat fat;
			private List<Dup> dup;

			public Fat getFat() {
				return fat;
			}

			public List<Dup> getDup() {
				if (dup == null) {
					dup = new ArrayList<Dup>();
				}
				return dup;
			}

			@XmlType(name = "")
			public static class Fat {

				/**
				 * Of fat only the discount is kept. The generated Fat also has nFat, vOrig and
				 * vLiq.
				 */
				private String vDesc;

				public String getVDesc() {
					return vDesc;
				}
			}

			@XmlType(name = "")
			public static class Dup {

				private String nDup;
				private String dVenc;
				private BigDecimal vDup;

				public String getNDup() {
					return nDup;
				}

				public String getDVenc() {
					return dVenc;
				}

				public BigDecimal getVDup() {
					return vDup;
				}
			}
		}
	}
}
