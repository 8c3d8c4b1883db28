/*
 * Serial popup for stock transfers. Besides its TransferenciaEstoqueItem master, it keeps a
 * current Produto, an inclusion-mode flag and a collection of transfer items for the serials, each
 * with its own getter and setter.
 */
package com.ats.estoque.view.helper;

import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.estoque.model.pojo.TransferenciaEstoqueItem;

import java.util.Collection;

public interface SerieTransferenciaHelper extends PopupSerieHelper {

	public void setMestre(TransferenciaEstoqueItem pojo);

	public Produto getProdutoAtual();

	public void setProdutoAtual(Produto produtoAtual);

	public TransferenciaEstoqueItem getMestre();

	public void setModoInclusao(Boolean modoInclusao);

	public Collection<TransferenciaEstoqueItem> getSeriaisTransferencia();

	public void setSeriaisTransferencia(Collection<TransferenciaEstoqueItem> seriaisTransferencia);

}
