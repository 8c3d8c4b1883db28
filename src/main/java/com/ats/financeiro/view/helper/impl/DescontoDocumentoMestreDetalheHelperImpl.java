/*
 * Master-detail helper that manages the discounts attached to a document. Each discount entered is
 * checked against the document's original value, stamped with the current access time and user,
 * and on removal marked excluded rather than dropped from the list. The document must be set with
 * setPojoDoc and the access service injected before validation or removal, because their getters
 * throw a configuration error when unset. Items are read through getItens, which re-sorts the
 * discounts newest first on every call. Viewing and editing single rows are disabled, so rows are
 * only added or excluded.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.caixa.model.bo.cadastro.ContaCaixaBO;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.financeiro.model.bo.CentroCustoBO;
import com.ats.financeiro.model.pojo.CentroCusto;
import com.ats.financeiro.model.pojo.DescontoDocumento;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.financeiro.view.helper.DescontoDocumentoMestreDetalheHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ObjectUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.impl.MestreDetalheHelperImpl;
import com.google.common.collect.Ordering;

import java.math.BigDecimal;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@SuppressWarnings({"unchecked"})
public class DescontoDocumentoMestreDetalheHelperImpl<Bean extends DialogoBean, Pojo extends Documento, PojoTabela extends DescontoDocumento> extends MestreDetalheHelperImpl<Bean, Pojo, PojoTabela> implements DescontoDocumentoMestreDetalheHelper<Bean, Pojo, PojoTabela> {

	private static final long serialVersionUID = 2797762406491766357L;
	
	private AcessoService<Permissao> acessoService;
	private CentroCustoBO<CentroCusto> centroCustoBO;
	private ContaCaixaBO<ContaCaixa> contaCaixaBO;
	
	private Pojo pojoDoc;
	
	private Collection<PojoTabela> descontos;
	
	// Sorts discounts by dataHora in descending order; both discounts need a non-null dataHora,
	// since getTime is called on it without a check.
	private static class OrdemDescontoComparator implements Comparator<DescontoDocumento>{

		@Override
		public int compare(DescontoDocumento desc1, DescontoDocumento desc2) {
			
			long dtVenc1 = desc1.getDataHora().getTime();
			long dtVenc2 = desc2.getDataHora().getTime();
			
			// Example: a discount at 10:00 compared with one at 09:00 returns -1, so the 10:00
			// discount is placed first.
			if (dtVenc1 > dtVenc2){
				return -1;
			}
			
			if (dtVenc2 > dtVenc1){
				return 1;
			}
			
			return 0;
		}
		
	}
	
	@Override
	public Collection<DescontoDocumento> getDescontosInformados() {
		return (Collection<DescontoDocumento>) (Collection<?>) getDescontos();
	}
	
	@Override
	protected void valida() {
		ValidationDSL validationDSL = new ValidationDSL();
		// Validation runs in three stages, each closed by its own valida call: the required
		// description and a positive discount, then the single discount against the document
		// value, then the running total.
		validationDSL.naoVazio("Descrição/Observação", getPojoTabela().getDescricao())
			 		 .falso("O campo \"Desconto\" deve ser maior que zero.", NullUtil.bigDecimalNotNull(getPojoTabela().getValorDesconto()).compareTo(BigDecimal.ZERO) <= 0)
			 		 .valida();
		
		// Equality is rejected as well, so a discount of 100 on a document whose original value is
		// 100 fails; the comparison is done in double.
		if(getPojoTabela().getValorDesconto().doubleValue() >= getPojoDoc().getValorOriginal()) {
			validationDSL.adiciona(new ListaMensagens("O valor do desconto não pode ser maior ou igual ao valor do documento."))
		 				 .valida();
		}
		
		BigDecimal totalDescontos = BigDecimal.ZERO;
		// Adds up the other non-excluded discounts and skips the row being validated by matching
		// its id, so every listed discount needs a non-null id. Example: listed 30 and 20
		// (excluded) plus a new 40 gives 70, which fails on a document worth 70.
		for (PojoTabela pojoTab : NullUtil.collectionNotNull(getDescontos())){
			if (!pojoTab.getId().equals(getPojoTabela().getId()) && !NullUtil.booleanNotNull(pojoTab.getExcluido())){
				totalDescontos = totalDescontos.add(NullUtil.bigDecimalNotNull(pojoTab.getValorDesconto()));
			}
		}
		
		// para que não some novamente o desconto no caso de uma edição do registro
		if(!NullUtil.booleanNotNull(getPojoTabela().getExcluido())) {
			totalDescontos = totalDescontos.add(NullUtil.bigDecimalNotNull(getPojoTabela().getValorDesconto()));
		}
		
		if(totalDescontos.doubleValue() >= getPojoDoc().getValorOriginal()) {
			validationDSL.adiciona(new ListaMensagens("A soma dos descontos já listados no grid com o desconto informado não pode ser maior ou igual ao valor do documento."))
		 				 .valida();
		}
		
		super.valida();
		// Access date, user and excluido false are stamped only after all validation stages and
		// the parent's validation have run.
		setaValoresDefault();
	}

	// Refuses removal when nothing is selected, when the document is partially or fully
	// liquidated, or when another user entered the discount. A discount with no user may be
	// removed by anyone.
	protected void excluiPojoSelecionado() {
	    if (getPojoSelecionado() == null) {
	        throw new InvalidParameterException("Nada selecionado para exclusão");
	    }
	    
	    // impede de excluir caso o documento foi totalmente liquidado ou parcialmente liquidado
	    if(getPojoDoc().getSituacaoDocumento() != null && 
				ObjectUtil.estaDentre(getPojoDoc().getSituacaoDocumento(), TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO, TipoSituacaoDocumento.LIQUIDADO)) {
			throw new ValidationException(new StringBuilder("Este documento encontra-se ").append((getPojoDoc().getSituacaoDocumento() == TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO ? "parcialmente" : "totalmente")).append(" liquidado e portanto esta ação não é permitida.").toString());
		}
 
	    if(getPojoSelecionado().getUsuario() != null && !getPojoSelecionado().getUsuario().equals(getAcessoService().getUsuario())) {
	    	throw new ValidationException("Este desconto foi lançado por outro usuário e somente o usuário que o lançou tem permissão para excluí-lo.");
	    }
	    
	    // Soft removal keeps the row in the collection; valida and the popup's totals skip rows
	    // whose excluido is true.
	    getPojoSelecionado().setExcluido(Boolean.TRUE);
	    // dataHora becomes the removal time, which moves the row to the top on the next getItens
	    // sort.
	    getPojoSelecionado().setDataHora(DateUtil.alterarParaHoraCorrente(getAcessoService().getDataAcesso()));
	    getMessageService().info("Desconto excluído com sucesso!");
	}
	
	private void setaValoresDefault() {
		getPojoTabela().setDataHora(DateUtil.alterarParaHoraCorrente(getAcessoService().getDataAcesso()));
		getPojoTabela().setUsuario(getAcessoService().getUsuario());
		getPojoTabela().setExcluido(Boolean.FALSE);
	}
	
	public boolean isConsultarEnabled() {
		return false;
	}
	
	public boolean isAlterarEnabled() {
		return false;
	}
	
	@Override
	public Collection<PojoTabela> getItens() {
		// Replaces the stored collection with a new sorted list on every read, so a caller still
		// holding the old collection will not see later changes.
		setDescontos(ordenaDescontos(getDescontos()));
		return getDescontos();
	}
	
	@Override
	public void setItens(Collection<PojoTabela> itens) {
		setDescontos(itens);
	}
	
	@Override
	public void resetaMestreDetalheDescontos() {
		resetaMestreDetalhe();
	}
	
	public int getDefaultMaximoLinhas() {
		return 16;
	}
	
	// Lazily creates an empty list, so callers never receive null even before setDescontos is
	// called.
	public Collection<PojoTabela> getDescontos() {
		if(descontos == null) {
			descontos = new ArrayList<PojoTabela>();
		}
		return descontos;
	} 
	
	@Override
	public void setDescontos(Collection<PojoTabela> descontos) {
		this.descontos = descontos;
	}
	
	public String formataCodigoCentroCusto(String codigo) {
		return getCentroCustoBO().aplicaMascara(codigo);
	}
	
	public String getContaCaixaComMascara(String contaCaixa) {
		return getContaCaixaBO().adicionaMascaraContaCaixa(contaCaixa);
	}
	
	// Sorts a copy and leaves the argument untouched. The compound ordering holds a single
	// comparator, so it orders exactly as that comparator does. Collections.sort is stable, so
	// discounts with equal dataHora keep their input order.
	public List<PojoTabela> ordenaDescontos(Collection<PojoTabela> descontos) {
		List<PojoTabela> listaDescontos = new ArrayList<PojoTabela>(descontos);
		Comparator<PojoTabela> comparator = Ordering.compound(CollectionUtil.listOf(new OrdemDescontoComparator()));
		Collections.sort(listaDescontos, comparator);
		return listaDescontos;
	}
	
	public AcessoService<Permissao> getAcessoService() {
		if(acessoService == null) {
			throw new ConfigurationException("Serviço de acesso não informado.");
		}
		return acessoService;
	}
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
	
	public Pojo getPojoDoc() {
		if(pojoDoc == null) {
	        throw new ConfigurationException("Pojo não informado.");
		}
		return pojoDoc;
	}
	
	@Override
	public void setPojoDoc(Pojo pojoDoc) {
		this.pojoDoc = pojoDoc;
	}
	
	public CentroCustoBO<CentroCusto> getCentroCustoBO() {
		if(centroCustoBO == null) {
	        throw new ConfigurationException("BO de centro de custo não informado.");
		}
		return centroCustoBO;
	}
	
	public void setCentroCustoBO(CentroCustoBO<CentroCusto> centroCustoBO) {
		this.centroCustoBO = centroCustoBO;
	}
	
	public ContaCaixaBO<ContaCaixa> getContaCaixaBO() {
		if(contaCaixaBO == null) {
	        throw new ConfigurationException("BO de conta caixa não informado.");
		}
		return contaCaixaBO;
	}
	
	public void setContaCaixaBO(ContaCaixaBO<ContaCaixa> contaCaixaBO) {
		this.contaCaixaBO = contaCaixaBO;
	}
	
}
