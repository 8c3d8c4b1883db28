/*
 * Contract for a dialog that builds an outgoing note from a DoctoPedidoDevolucao over a
 * ConjuntoNotaSaidaDecorator pojo. It offers a preview through a nested
 * VisualizacaoNotaFiscalPedidoDialogoBean, flags for availability and preview state, and
 * String-returning actions for preview, return, emission and going back.
 */
package com.ats.documentofiscal.view.bean;

import com.ats.documentofiscal.model.decorator.ConjuntoNotaSaidaDecorator;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.bean.PojoBean;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;

public interface NotaFiscalPedidoDialogoBean<Pojo extends ConjuntoNotaSaidaDecorator> extends DialogoBean, PojoBean<Pojo>{

	public DoctoPedidoDevolucao getPedido();
	
	public void setPedido(DoctoPedidoDevolucao pedido);
	
	/**
	 * Items travel as a single String; the setter names its argument json.
	 */
	public String getItensSerializados();
	
	public void setItensSerializados(String json);
	
	public VisualizacaoNotaFiscalPedidoDialogoBean<DocumentoSaida> getVisualizacao();
	
	public boolean isNotaDisponivel();
	
	public boolean isVisualizando();
	
	/**
	 * The action methods return String, in the same style as the other dialog beans, where a null
	 * return keeps the current view.
	 */
	public String visualizar();

	public String voltarVisualizacao();
	
	public String emitirNota();
	
	public String voltar();

	public boolean isDadosAtivos();

}
