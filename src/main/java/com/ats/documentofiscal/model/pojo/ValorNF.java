/*
 * Values of a fiscal document: the note totals, freight, insurance, other expenses and discount,
 * and the document-level total of each tax (ICMS, ST, IPI, II, PIS, COFINS, their ST parts, ISS,
 * IRRF, INSS, CSLL and FCP). Each part is its own row or component so that the HQL of the fiscal
 * books can join it.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.CascadeType;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.OneToOne;

@Entity
public class ValorNF extends PersistentImpl {

	private static final long serialVersionUID = 431874287566904053L;

	private DocumentoFiscal documento;
	private TotalNF totalNF;
	private FreteNF frete;
	private DescontoNF desconto;
	private Seguro seguro;
	private DespesaAcessoria despesaAcessoria;
	private ImpostoNF icms;
	private ImpostoNF icmsST;
	private ImpostoNF ipi;
	private ImpostoNF ii;
	private ValorPIS pis;
	private ValorCOFINS cofins;
	private ImpostoNF pisST;
	private ImpostoNF cofinsST;
	private ValorCSLL csll;
	private ImpostoNF iss;
	private ImpostoNF irrf;
	private ImpostoNF inss;
	private ImpostoNF fcp;
	private ImpostoNF fcpST;

	@OneToOne(mappedBy = "valorNF", fetch = FetchType.LAZY)
	public DocumentoFiscal getDocumento() {
		return documento;
	}

	public void setDocumento(DocumentoFiscal documento) {
		this.documento = documento;
	}

	/**
	 * Never null: an empty instance is created and kept on first access.
	 */
	@OneToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public TotalNF getTotalNF() {
		if (totalNF == null) {
			totalNF = new TotalNF();
		}
		return totalNF;
	}

	public void setTotalNF(TotalNF totalNF) {
		this.totalNF = totalNF;
	}

	/**
	 * Never null: an empty instance is created and kept on first access.
	 */
	@OneToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public FreteNF getFrete() {
		if (frete == null) {
			frete = new FreteNF();
		}
		return frete;
	}

	public void setFrete(FreteNF frete) {
		this.frete = frete;
	}

	/**
	 * Never null: an empty instance is created and kept on first access.
	 */
	@Embedded
	public DescontoNF getDesconto() {
		if (desconto == null) {
			desconto = new DescontoNF();
		}
		return desconto;
	}

	public void setDesconto(DescontoNF desconto) {
		this.desconto = desconto;
	}

	/**
	 * Never null: an empty instance is created and kept on first access.
	 */
	@Embedded
	public Seguro getSeguro() {
		if (seguro == null) {
			seguro = new Seguro();
		}
		return seguro;
	}

	public void setSeguro(Seguro seguro) {
		this.seguro = seguro;
	}

	/**
	 * Never null: an empty instance is created and kept on first access.
	 */
	@Embedded
	public DespesaAcessoria getDespesaAcessoria() {
		if (despesaAcessoria == null) {
			despesaAcessoria = new DespesaAcessoria();
		}
		return despesaAcessoria;
	}

	public void setDespesaAcessoria(DespesaAcessoria despesaAcessoria) {
		this.despesaAcessoria = despesaAcessoria;
	}

	/**
	 * Never null: an empty instance is created and kept on first access.
	 */
	@OneToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public ImpostoNF getIcms() {
		if (icms == null) {
			icms = new ImpostoNF();
		}
		return icms;
	}

	public void setIcms(ImpostoNF icms) {
		this.icms = icms;
	}

	/**
	 * Never null: an empty instance is created and kept on first access.
	 */
	@OneToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public ImpostoNF getIcmsST() {
		if (icmsST == null) {
			icmsST = new ImpostoNF();
		}
		return icmsST;
	}

	public void setIcmsST(ImpostoNF icmsST) {
		this.icmsST = icmsST;
	}

	/**
	 * Never null: an empty instance is created and kept on first access.
	 */
	@OneToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public ImpostoNF getIpi() {
		if (ipi == null) {
			ipi = new ImpostoNF();
		}
		return ipi;
	}

	public void setIpi(ImpostoNF ipi) {
		this.ipi = ipi;
	}

	/**
	 * Never null: an empty instance is created and kept on first access.
	 */
	@OneToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public ImpostoNF getIi() {
		if (ii == null) {
			ii = new ImpostoNF();
		}
		return ii;
	}

	public void setIi(ImpostoNF ii) {
		this.ii = ii;
	}

	/**
	 * Never null: an empty instance is created and kept on first access.
	 */
	@OneToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public ValorPIS getPis() {
		if (pis == null) {
			pis = new ValorPIS();
		}
		return pis;
	}

	public void setPis(ValorPIS pis) {
		this.pis = pis;
	}

	/**
	 * Never null: an empty instance is created and kept on first access.
	 */
	@OneToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public ValorCOFINS getCofins() {
		if (cofins == null) {
			cofins = new ValorCOFINS();
		}
		return cofins;
	}

	public void setCofins(ValorCOFINS cofins) {
		this.cofins = cofins;
	}

	/**
	 * Never null: an empty instance is created and kept on first access.
	 */
	@OneToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public ImpostoNF getPisST() {
		if (pisST == null) {
			pisST = new ImpostoNF();
		}
		return pisST;
	}

	public void setPisST(ImpostoNF pisST) {
		this.pisST = pisST;
	}

	/**
	 * Never null: an empty instance is created and kept on first access.
	 */
	@OneToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public ImpostoNF getCofinsST() {
		if (cofinsST == null) {
			cofinsST = new ImpostoNF();
		}
		return cofinsST;
	}

	public void setCofinsST(ImpostoNF cofinsST) {
		this.cofinsST = cofinsST;
	}

	/**
	 * Never null: an empty instance is created and kept on first access.
	 */
	@OneToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public ValorCSLL getCsll() {
		if (csll == null) {
			csll = new ValorCSLL();
		}
		return csll;
	}

	public void setCsll(ValorCSLL csll) {
		this.csll = csll;
	}

	/**
	 * Never null: an empty instance is created and kept on first access.
	 */
	@OneToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public ImpostoNF getIss() {
		if (iss == null) {
			iss = new ImpostoNF();
		}
		return iss;
	}

	public void setIss(ImpostoNF iss) {
		this.iss = iss;
	}

	/**
	 * Never null: an empty instance is created and kept on first access.
	 */
	@OneToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public ImpostoNF getIrrf() {
		if (irrf == null) {
			irrf = new ImpostoNF();
		}
		return irrf;
	}

	public void setIrrf(ImpostoNF irrf) {
		this.irrf = irrf;
	}

	/**
	 * Never null: an empty instance is created and kept on first access.
	 */
	@OneToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public ImpostoNF getInss() {
		if (inss == null) {
			inss = new ImpostoNF();
		}
		return inss;
	}

	public void setInss(ImpostoNF inss) {
		this.inss = inss;
	}

	/**
	 * Never null: an empty instance is created and kept on first access.
	 */
	@OneToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public ImpostoNF getFcp() {
		if (fcp == null) {
			fcp = new ImpostoNF();
		}
		return fcp;
	}

	public void setFcp(ImpostoNF fcp) {
		this.fcp = fcp;
	}

	/**
	 * Never null: an empty instance is created and kept on first access.
	 */
	@OneToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public ImpostoNF getFcpST() {
		if (fcpST == null) {
			fcpST = new ImpostoNF();
		}
		return fcpST;
	}

	public void setFcpST(ImpostoNF fcpST) {
		this.fcpST = fcpST;
	}
}
