/*
 * Backs the centro de custo maintenance form. It lists filiais as select options, moves the chosen
 * filiais between an array and the pojo's list, and shows the codigo through the mask kept by the
 * centro de custo facade. Both facades are injected: filialFacade must be set before use, and the
 * centro de custo facade is the form's bean facade cast to CentroCustoFacade.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.basico.facade.FilialFacade;
import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.facade.CentroCustoFacade;
import com.ats.financeiro.model.pojo.CentroCusto;
import com.ats.financeiro.view.helper.CadastroCentroCustoHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.impl.AbstractFormHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

import org.apache.log4j.Logger;

/**
 * <p>
 * Esta implementação tem como objetivo divulgar as operações
 * disponíveis para o conjunto de Views necessária, de uma maneira transparente.
 * </p>
 */
public class CadastroCentroCustoHelperImpl<Bean extends StandardDialogoManutencaoBean<Pojo,CadastroCentroCustoHelper>, Pojo extends CentroCusto>
		extends AbstractFormHelper<Bean, Pojo> implements
		CadastroCentroCustoHelper<Bean, Pojo> {

	private static final Logger logger = Logger.getLogger(CadastroCentroCustoHelperImpl.class);

	private FilialFacade<Filial> filialFacade;

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Collection<SelectItem> getListaFiliais() {
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();
		
		Collection<Filial> tudo = getFilialFacade().buscaTodos();
		for (Filial filial : tudo) {
			// The value is the filial codigo as text. The label uses codigoFilial, or codigo when
			// codigoFilial is empty, followed by " - " and the nome. For example, codigo 7, an
			// empty codigoFilial and nome "Matriz" give the value "7" and the label "7 - Matriz".
			retorno.add(new SelectItem(filial.getCodigo().toString(),((NullUtil.isEmpty(filial.getCodigoFilial())?filial.getCodigo():filial.getCodigoFilial()).toString() + " - " + filial.getNome())));
		}
		
		
		return SelectItemUtil.ordenaOrdemAlfabeticaDescricao((List) retorno);
	}

	public void setFiliais(Filial[] filiais) {
		// Replaces the pojo's list with a new one instead of clearing it, then copies the array in
		// order; the array must not be null.
		this.getBean().getPojo().setFiliais(new ArrayList<Filial>());
		for (int i = 0; i < filiais.length; i++) {
			this.getBean().getPojo().getFiliais().add(filiais[i]);
		}
	}

	public Filial[] getFiliais() {
		// A null list is replaced with an empty one, so the form gets an empty array rather than
		// null.
		if (this.getBean().getPojo().getFiliais() == null) {
			this.getBean().getPojo().setFiliais(new ArrayList<Filial>());
		}
		Filial[] retorno = new Filial[this.getBean().getPojo().getFiliais().size()];
		int i = 0;
		for (Filial filial : this.getBean().getPojo().getFiliais()) {
			retorno[i++] = filial;
		}
		return retorno;
	}

	@Override
	public String getMascara(){
		return getCentroCustoFacade().getMascaraCodigo();
	}
	
	@Override
	public String getCodigo() {
		String codigo = getPojo().getCodigo();
		// Only the displayed value is masked; setCodigo stores whatever text it receives.
		codigo = getCentroCustoFacade().aplicaMascara(codigo);
		return codigo;
	}
	
	@Override
	public void setCodigo(String codigo) {
		getPojo().setCodigo(codigo);
	}

	
	@Override
	public void processaParaExibicao() {
	}

	public void processaParaGravacao() {
	}

	/**
	 * @param filialFacade
	 *            the filialFacade to set
	 */
	public void setFilialFacade(FilialFacade<Filial> filialFacade) {
		this.filialFacade = filialFacade;
	}

	@SuppressWarnings("unchecked")
	private CentroCustoFacade<Pojo> getCentroCustoFacade(){
		return (CentroCustoFacade<Pojo>)this.getBeanFacade();
	}
	
	
	/**
	 * @return the filialFacade
	 */
	public FilialFacade<Filial> getFilialFacade() {
		logger.debug("Resgatando a fachada em cadastroCentroCustoHelperImpl::getFilialFacade()");
		if (filialFacade == null) {
			throw new ConfigurationException("Fachada não configurada em cadastroCentroCustoHelperImpl::getFilialFacade();");
		}
		return filialFacade;
	}


}
