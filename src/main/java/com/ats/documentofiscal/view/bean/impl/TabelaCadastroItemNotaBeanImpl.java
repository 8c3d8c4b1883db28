/*
 * Backs an editable, paged table of invoice items. Each field of the current row is exposed to the
 * view as a String property and converted into the item's typed fields. Every accessor goes
 * through getPojo, which fills any null field of the current row with an empty default: zero
 * amounts, a blank item, CFOP, CST and unit, an empty serial list and empty tax objects. Because
 * of this, the nested getters and setters never meet a null. The row list itself is kept by the
 * paged-table superclass through getListaPojos and setListaPojos, and the insert, update and
 * delete hooks only log and delegate to it.
 */
package com.ats.documentofiscal.view.bean.impl;

import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.documentofiscal.model.pojo.IcmsItem;
import com.ats.documentofiscal.model.pojo.IpiItem;
import com.ats.documentofiscal.model.pojo.IssItem;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.ItemNotaEntradaSerial;
import com.ats.documentofiscal.view.bean.TabelaCadastroItemNotaBean;
import com.ats.estoque.model.pojo.Serial;
import com.ats.framework.view.bean.impl.PagedTableSubFormBeanImpl;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import org.apache.log4j.Logger;

public class TabelaCadastroItemNotaBeanImpl<Pojo extends ItemNota> extends PagedTableSubFormBeanImpl<Pojo, Collection<Pojo>>
		implements TabelaCadastroItemNotaBean<Pojo> {

	private static final Logger logger = Logger.getLogger(TabelaCadastroItemNotaBeanImpl.class);

	public TabelaCadastroItemNotaBeanImpl() {
		super();
	}
	
	public Collection<Pojo> getItens() {		
		logger.debug("Entrando em TabelaCadastroItemNotaBeanImpl::getItens()");
		
		return getListaPojos();
	}
	
	public void setItens(Collection<Pojo> itens) {		
		logger.debug("Entrando em TabelaCadastroItemNotaBeanImpl::setItens(Collection<Pojo>)");
		setListaPojos(itens);
	}
	
	public String getItemId() {
		
		logger.debug("Entrando em TabelaCadastroItemNotaBeanImpl::getIdItem()");
		
		return getPojo().getId().toString();
	}
	
	public void setItemId(String itemId) {
		
		logger.debug("Entrando em TabelaCadastroItemNotaBeanImpl::setIdItem(String)");
		
		// An empty id becomes "0", so a new row is stored with id 0 instead of failing in
		// Long.parseLong.
		if (itemId.equals("") || itemId.length() == 0) {
			itemId = "0";
		}
		
		getPojo().setId(Long.parseLong(itemId));
	}
	
	public String getItemVersion() {		
		return getPojo().getVersion().toString();
	}
	
	public String getItemCodigo() {
		return getPojo().getItem().getCodigo();
	}
	
	public void setItemCodigo(String codigo) {		
		getPojo().getItem().setCodigo(codigo);
	}
	
	public void setCFOP(String cfop){	
		// The text is stored as the CFOP code, the same field that getCFOP returns.
		getPojo().getCfop().setCfop(cfop);
	}
	
	public String getCFOP(){	
		return  getPojo().getCfop().getCfop();
	}
	
	public void setCST(String cst){	
		getPojo().getCst().setCodigoCST(cst);
	}	
	
	public String getCST(){	
		return  getPojo().getCst().getCodigoCST();
	}
	
	public String getItemDescricao() {
		return getPojo().getItem().getDescricao();
	}
	
	public void setItemDescricao(String descricao) {		
		getPojo().getItem().setDescricao(descricao);
	}
	
	public void setItemVersion(String itemVersion) {		
		
		// Any non-empty value stamps the current time on the row; the text itself is never parsed.
		if (itemVersion != null && !itemVersion.equals("")) {			
			getPojo().setVersion(new Date());
		}
	}
	
	public String getItemPreco() {
		return getPojo().getPreco().toString();
	}
	
	public void setItemPreco(String itemPreco) {
		
		logger.debug("Entrando em TabelaCadastroItemNotaBeanImpl::setItemPreco(String);"); 
		
		if (itemPreco != null && !itemPreco.equals("")) {			
			// Parsed through a double, so "10.5" becomes 10.5. A null or empty value leaves the
			// current price unchanged.
			getPojo().setPreco(BigDecimal.valueOf(Double.parseDouble(itemPreco)));
		}
	}
	
	public String getItemQuantidade() {
		return getPojo().getQuantidade().toString();
	}
	
	public void setItemQuantidade(String itemQuantidade) {
		
		logger.debug("Entrando em TabelaCadastroItemNotaBeanImpl::setItemQuantidade(String)");
		
		// Unlike the price, a null or empty quantity resets it to zero.
		if (itemQuantidade != null && !itemQuantidade.equals("")) {	
			getPojo().setQuantidade(BigDecimal.valueOf(Double.parseDouble(itemQuantidade)));
		
		} else {
			getPojo().setQuantidade(BigDecimal.ZERO);
		}
	}
	
	public String getItensNotaEntradaSerial() {
		StringBuilder retorno = new StringBuilder();
		
		// Joins the serial numbers with commas, so serials A1 and B2 give "A1,B2". The trailing
		// comma is removed below, and an empty list yields "".
		for (ItemNotaEntradaSerial item : getPojo().getItensNotaEntradaSerial()) {
			retorno.append(item.getSerial().getSerial()).append(",");
		}
		
		if (retorno.length() > 0) {
			retorno.deleteCharAt(retorno.length()-1);
		}
		
		return  retorno.toString();
	}
	
	public void setItensNotaEntradaSerial(String seriais){	
		
		// A non-empty string replaces the whole serial list with one new entry per comma-separated
		// piece, so "A1,B2" gives two entries, taken as is without trimming. An empty string keeps
		// the current list.
		if (seriais.length() > 0) {
			String[] split = seriais.split("\\,");
			
			Collection<ItemNotaEntradaSerial> novaColecao = new ArrayList<ItemNotaEntradaSerial>();
			
			for (int i = 0; i < split.length; i++) {
				ItemNotaEntradaSerial item = new ItemNotaEntradaSerial();
				item.setSerial(new Serial());
				item.getSerial().setSerial(split[i]);
				novaColecao.add(item);
			}
			
			getPojo().setItensNotaEntradaSerial(novaColecao);
		
		} else {
			return;
		}
	}
	
	public void setDescricao(String descricao) {		
		getPojo().getItem().setDescricao(descricao);
	}
	
	public String getDescricao() {
		return getPojo().getItem().getDescricao();
	}
	
	public Pojo getPojo() {
		
		logger.debug("Entrando em TabelaCadastroItemNotaBeanImpl::getPojo()");
		
		// The defaults below are written into the object the superclass returns, not into a copy.
		Pojo pojo = super.getPojo();
				
		if (pojo.getQuantidade() == null) {
			pojo.setQuantidade(BigDecimal.valueOf(0D));
 		}
		 
		if (pojo.getPreco() == null) {
			pojo.setPreco(BigDecimal.ZERO);
		}
		
		// A missing item gets a placeholder with id 0 and a blank code and description, so
		// setItemCodigo and setItemDescricao always have an object to write into.
		if (pojo.getItem() == null) {
			pojo.setItem(new Item());
			pojo.getItem().setCodigo("");
			pojo.getItem().setId(0L);
			pojo.getItem().setDescricao("");
		}
		
		if (pojo.getCfop() == null) {
			pojo.setCfop(new CFOP());
			pojo.getCfop().setCfop("");
			pojo.getCfop().setId(0L);
		}
		
		if (pojo.getCst() == null) {
			pojo.setCst(new CST());
			pojo.getCst().setCodigoCST("");
		}
		
		// A unit needs both the item-unit wrapper and its inner Unidade, so two objects are
		// created and the inner name is set blank.
		if (pojo.getUnidade() == null) {
			pojo.setUnidade(new UnidadeItem());
			pojo.getUnidade().setUnidade(new Unidade());
			pojo.getUnidade().getUnidade().setUnidade("");
			pojo.getUnidade().setId(0L);
		}
		
		if (pojo.getItensNotaEntradaSerial() == null) {
			pojo.setItensNotaEntradaSerial(new ArrayList<ItemNotaEntradaSerial>());
		}
		
		if (pojo.getIcm() == null) {
			pojo.setIcm(new IcmsItem());			
		}
		
		if (pojo.getIpi() == null) {
			pojo.setIpi(new IpiItem());			
		}
		
		if (pojo.getIss() == null) {
			pojo.setIss(new IssItem());			
		}
		
		return pojo;
	}
	
	@Override
	protected boolean executaInclusao() {
		
		logger.debug("entrando em TabelaCadastroItemNotaBeanImpl::executaInclusao()"); 
		
		boolean resultado = super.executaInclusao();
		
		return resultado;
	}
	
	@Override
	protected boolean executaExclusao(Pojo pojo) {	
		
		logger.debug("entrando em TabelaCadastroItemNotaBeanImpl::executaExclusao(Pojo)");
		
		boolean resultado = super.executaExclusao(pojo);
		
		return resultado;
	}
	
	@Override
	protected boolean executaAlteracao(Pojo pojo) {		
		
		logger.debug("entrando em TabelaCadastroItemNotaBeanImpl::executaAlteracao(Pojo)"); 
		
		boolean resultado = super.executaAlteracao(pojo);
		
		return resultado;
	}
}
