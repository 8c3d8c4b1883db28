/*
 * Product whose cost changed, offered for the readjustment of its prices: the product, the note item and
 * lot that changed it, the new cost and the grade details.
 */
package com.ats.documentofiscal.model.pojo.auxiliar;

import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.LoteNota;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * Groups one product with the note item, the incoming note and the lot its changed cost came from,
 * plus one grade row per entry of detalhesGrades. The item and each grade row have their own
 * custoAlterado and selecionado. Nothing in this class keeps the two levels in step, so changing
 * one level leaves the other as it was.
 */
public class ReajusteCustoAlteradoItemAuxiliar implements Serializable {

	private static final long serialVersionUID = 30734799642602327L;

	private Produto produto;
	private ItemNota itemNota;
	private NotaEntradaMercadoria notaEntradaMercadoria;
	private LoteNota loteNota;
	private BigDecimal custoAlterado;
	/**
	 * The setter stores the given list reference and the getter returns that same reference.
	 * Changes made to the list by a caller therefore show up in this object. The list is null
	 * until set.
	 */
	private List<ReajusteCustoAlteradoGradeAuxiliar> detalhesGrades;
	/**
	 * Item-level flag, a Boolean that is null until set and is independent of the selecionado of
	 * each grade row.
	 */
	private Boolean selecionado;

	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

	public ItemNota getItemNota() {
		return itemNota;
	}

	public void setItemNota(ItemNota itemNota) {
		this.itemNota = itemNota;
	}

	public NotaEntradaMercadoria getNotaEntradaMercadoria() {
		return notaEntradaMercadoria;
	}

	public void setNotaEntradaMercadoria(NotaEntradaMercadoria notaEntradaMercadoria) {
		this.notaEntradaMercadoria = notaEntradaMercadoria;
	}

	public LoteNota getLoteNota() {
		return loteNota;
	}

	public void setLoteNota(LoteNota loteNota) {
		this.loteNota = loteNota;
	}

	public BigDecimal getCustoAlterado() {
		return custoAlterado;
	}

	public void setCustoAlterado(BigDecimal custoAlterado) {
		this.custoAlterado = custoAlterado;
	}

	public List<ReajusteCustoAlteradoGradeAuxiliar> getDetalhesGrades() {
		return detalhesGrades;
	}

	public void setDetalhesGrades(List<ReajusteCustoAlteradoGradeAuxiliar> detalhesGrades) {
		this.detalhesGrades = detalhesGrades;
	}

	public Boolean getSelecionado() {
		return selecionado;
	}

	public void setSelecionado(Boolean selecionado) {
		this.selecionado = selecionado;
	}
}
