/*
 * Shows a read-only view of an outgoing invoice that belongs to an order dialog. The invoice and
 * the order both come from an injected NotaFiscalPedidoDialogoBean rather than from fields of this
 * bean. The branch and the customer are looked up again by code through the person lookup facade,
 * wrapped by the decorator factory and cached while the invoice shown is theirs. buscaImpressaoCodigoProduto chooses
 * which product code to print from the branch's NFe printing parameter. Each collaborator is
 * injected by setter, and its getter throws ConfigurationException while it is unset.
 */
package com.ats.documentofiscal.view.bean.impl;

import com.ats.basico.config.ParametroNFe;
import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.enumeration.impressaoDANFE;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.documentofiscal.model.decorator.ConjuntoNotaSaidaDecorator;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.view.bean.NotaFiscalPedidoDialogoBean;
import com.ats.documentofiscal.view.bean.VisualizacaoNotaFiscalPedidoDialogoBean;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.SimpleLookupFacade;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.view.bean.impl.AbstractDialogoBean;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;

import java.math.BigDecimal;
import java.util.List;

public class VisualizacaoNotaFiscalPedidoDialogoBeanImpl<Pojo extends DocumentoSaida> extends AbstractDialogoBean implements VisualizacaoNotaFiscalPedidoDialogoBean<Pojo> {
	
	private static final long serialVersionUID = -8516277958610181598L;
	
	private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;
	private NotaFiscalPedidoDialogoBean<ConjuntoNotaSaidaDecorator> notaFiscalPedidoDialogoBean;
	
	private SimpleLookupFacade<Pessoa> pessoaLookupFacade;
	
	/**
	 * Filled by the matching getter, again when the invoice shown (the screen lives for the login) is
	 * of another branch or person.
	 */
	private PessoaDecorator filialDecorator;
	private PessoaDecorator pessoaDecorator;
	
	private ParametroNFe parametroNFe;
	
	@Override
	public Pojo getPojo() {
		@SuppressWarnings("unchecked")
		Pojo pojo = (Pojo) getNotaFiscalPedidoDialogoBean().getPojo().getNotas().iterator().next();
		
		return pojo;
	}

	@Override
	public void setPojo(Pojo pojo) {
	}

	@Override
	public DoctoPedidoDevolucao getPedido() {
		return getNotaFiscalPedidoDialogoBean().getPedido();
	}

	@Override
	public void setPedido(DoctoPedidoDevolucao pedido) {
		// The order is stored on the dialog bean only, and getPedido reads it back from there.
		getNotaFiscalPedidoDialogoBean().setPedido(pedido);
	}

	@Override
	public PessoaDecorator getFilialDecorator() {
		if(filialDecorator == null || !NullUtil.equals(filialDecorator.getTarget().getCodigo(), getPojo().getFilial().getCodigo())){
			filialDecorator = decoraPessoa(getPojo().getFilial());
		}
		
		return filialDecorator;
	}

	@Override
	public PessoaDecorator getPessoaDecorator() {
		if(pessoaDecorator == null || !NullUtil.equals(pessoaDecorator.getTarget().getCodigo(), getPojo().getPessoa().getCodigo())){
			pessoaDecorator = decoraPessoa(getPojo().getPessoa());
		}
		
		return pessoaDecorator;
	}
	
	@Override
	public List<VisualizacaoNotaFiscalPedidoDialogoBean.FaturaDuplicata> getDuplicatas() {
		FaturaDuplicata dup1 = new FaturaDuplicata();
		dup1.setNumero("123");
		dup1.setTipo("Exemplo");
		dup1.setValor(new BigDecimal("321.37"));
		
		FaturaDuplicata dup2 = new FaturaDuplicata();
		dup2.setNumero("124");
		dup2.setTipo("Teste");
		dup2.setValor(new BigDecimal("519.46"));
		
		return CollectionUtil.listOf(dup1, dup2);
	}

	@Override
	public String voltar() {
		return "voltar";
	}

	@Override
	protected String executaConfirmacao() {
		throw new UnsupportedOperationException("VisualizacaoNotaFiscalPedidoDialogoBeanImpl.executaConfirmacao() não implementado.");
	}

	@Override
	protected String executaCancelamento() {
		throw new UnsupportedOperationException("VisualizacaoNotaFiscalPedidoDialogoBeanImpl.executaCancelamento() não implementado.");
	}
	
	private PessoaDecorator decoraPessoa(Pessoa pessoa) {
		// Looks the person up again by code instead of decorating the instance attached to the
		// invoice, so the decorator wraps whatever the facade returns for that key.
		return decora(getPessoaLookupFacade().lookupPorChave(pessoa.getCodigo()));
	}

	@SuppressWarnings("unchecked")
	private <T, W extends Wrapper<?>> W decora(T t) {
		return (W) getDecoratorFactory().decora(t);
	}	
	
	public String buscaImpressaoCodigoProduto (Item item){
		
		// With REFERENCIA_COMUM and a non-empty reference, the reference is printed; with
		// REFERENCIA_FABRICANTE and a non-empty manufacturer reference, that one is printed. Any
		// other setting, or a null or empty reference, falls back to the item code, so an item
		// without a reference under REFERENCIA_COMUM prints its code.
		if(getParametroNFe().getimpressaoDANFE(getPojo().getFilial()).equals(impressaoDANFE.REFERENCIA_COMUM) && item.getReferencia() != null && !item.getReferencia().isEmpty() ){
			return item.getReferencia();
		}
		else if(getParametroNFe().getimpressaoDANFE(getPojo().getFilial()).equals(impressaoDANFE.REFERENCIA_FABRICANTE) && item.getReferenciaFabricante() != null && !item.getReferenciaFabricante().isEmpty()){
			return item.getReferenciaFabricante();
		}
		
		return item.getCodigo();
		
	}

	public NotaFiscalPedidoDialogoBean<ConjuntoNotaSaidaDecorator> getNotaFiscalPedidoDialogoBean() {
		if(notaFiscalPedidoDialogoBean == null){
			throw new ConfigurationException("Backing bean de nota fiscal não informado.");
		}
		return notaFiscalPedidoDialogoBean;
	}

	public void setNotaFiscalPedidoDialogoBean(
			NotaFiscalPedidoDialogoBean<ConjuntoNotaSaidaDecorator> notaFiscalPedidoDialogoBean) {
		this.notaFiscalPedidoDialogoBean = notaFiscalPedidoDialogoBean;
	}

	public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory() {
		if(decoratorFactory == null){
			throw new ConfigurationException("DecoratorFactory não informado.");
		}
		return decoratorFactory;
	}

	public void setDecoratorFactory(
			DecoratorFactory<Object, Wrapper<Object>> decoratorFactory) {
		this.decoratorFactory = decoratorFactory;
	}

	public SimpleLookupFacade<Pessoa> getPessoaLookupFacade() {
		if(pessoaLookupFacade == null){
			throw new ConfigurationException("Fachada de lookup de pessoa não encontrada.");
		}
		return pessoaLookupFacade;
	}

	public void setPessoaLookupFacade(SimpleLookupFacade<Pessoa> pessoaLookupFacade) {
		this.pessoaLookupFacade = pessoaLookupFacade;
	}

	public ParametroNFe getParametroNFe() {
		if(parametroNFe == null){
			throw new ConfigurationException("Parâmetro de NFe não configurado.");
		}
		return parametroNFe;
	}

	public void setParametroNFe(ParametroNFe parametroNFe) {
		this.parametroNFe = parametroNFe;
	}
	
}
