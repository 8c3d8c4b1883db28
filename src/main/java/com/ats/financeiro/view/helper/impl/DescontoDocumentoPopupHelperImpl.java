/*
 * Popup helper for editing a document's other discounts. exibir loads the document's
 * outrosDescontos into the master-detail helper. salvar writes the edited list back to the
 * document and recomputes its total of non-excluded discounts, and cancelar empties the working
 * list. Bean, document and master-detail helper must all be set before use.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.financeiro.model.pojo.DescontoDocumento;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.view.helper.DescontoDocumentoMestreDetalheHelper;
import com.ats.financeiro.view.helper.DescontoDocumentoPopupHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

@SuppressWarnings({"unchecked"})
public class DescontoDocumentoPopupHelperImpl<Bean extends DialogoBean, Pojo extends Documento, PojoTabela extends DescontoDocumento> extends AbstractPopupHelper implements DescontoDocumentoPopupHelper<Bean, Pojo> {
	
	private Bean bean;
	
	private Pojo pojo;
	
	private DescontoDocumentoMestreDetalheHelper<Bean, Pojo, DescontoDocumento> mestreDetalhe;
	
	public void limpa() {
		
	}
	
	@Override
	public String exibir() {
		Collection<DescontoDocumento> dadosMestreDetalhe = new ArrayList<DescontoDocumento>();
		// Each discount passes through ClassUtil.copiaObjeto before it reaches the grid; the
		// document's own set is replaced only in salvar.
		for(DescontoDocumento desconto : NullUtil.collectionNotNull(getPojo().getOutrosDescontos())) {
			dadosMestreDetalhe.add(ClassUtil.copiaObjeto(desconto));
		}
		getMestreDetalhe().setDescontos(dadosMestreDetalhe);
		// Descontos are set before the reset, so the reset starts the grid on the freshly loaded
		// list.
		getMestreDetalhe().resetaMestreDetalheDescontos();
		return super.exibir();
	}
	
	public String salvar() {
		// Rows marked excluded are kept in the new set; only the total below leaves them out.
		getPojo().setOutrosDescontos(new HashSet<DescontoDocumento>(getMestreDetalhe().getDescontosInformados()));
		
		// Example: discounts of 30, 20 (excluded) and 10 give a valorOutrosDescontos of 40; an
		// empty or null set gives zero.
		BigDecimal valorOutrosDescontos = BigDecimal.ZERO;
		for (DescontoDocumento desconto : NullUtil.collectionNotNull(getPojo().getOutrosDescontos())){
			if (!NullUtil.booleanNotNull(desconto.getExcluido())){
				valorOutrosDescontos = valorOutrosDescontos.add(NullUtil.bigDecimalNotNull(desconto.getValorDesconto()));
			}
		}
	
		getPojo().setValorOutrosDescontos(valorOutrosDescontos);
		return ocultar();
	}
	
	public String cancelar() {
		// Only the working list is cleared; the document's discounts and total stay as they were.
		getMestreDetalhe().setItens(new ArrayList<>());
		return ocultar();
	}
	
	public Bean getBean() {
		if(this.bean == null) {
			throw new ConfigurationException("Bean não configurado.");
		}
		return bean;
	}
	
	@Override
	public void setBean(Bean bean) {
		this.bean = bean;
	}
	
	public Pojo getPojo() {
		if(pojo == null) {
			throw new ConfigurationException("Pojo não informado.");
		}
		return pojo;
	}
	@Override
	public void setPojo(Pojo pojo) {
		this.pojo = pojo;
	}
	
	// Every call rebinds the helper to the current bean and document, so the document check in
	// valida always sees the pojo currently set here.
	public DescontoDocumentoMestreDetalheHelper<Bean, Pojo, DescontoDocumento> getMestreDetalhe() {
		if(mestreDetalhe == null) {
			throw new ConfigurationException("Mestre detalhe não informado.");
		}
		mestreDetalhe.setBean(getBean());
		mestreDetalhe.setPojoDoc(getPojo());
		return mestreDetalhe;
	}
	
	public void setMestreDetalhe(DescontoDocumentoMestreDetalheHelper<Bean, Pojo, DescontoDocumento> mestreDetalhe) {
		this.mestreDetalhe = mestreDetalhe;
	}
	
}
