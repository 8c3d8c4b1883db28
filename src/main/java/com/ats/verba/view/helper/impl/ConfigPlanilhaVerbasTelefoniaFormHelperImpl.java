/*
 * Edits a ConfigPlanilhaVerbasTelefonia profile whose list of verba columns appears in the form as
 * two fixed fields. The column getters lazily copy the first and second list entries (or blank
 * columns) into fields, the form edits those objects, and processaParaGravacao rebuilds the
 * profile's list from them. Sheet choices come from the injected upload helper; both helpers must
 * be set before their getters run.
 */
package com.ats.verba.view.helper.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.LimpavelHelper;
import com.ats.framework.view.helper.PlanilhaUploadFormHelper;
import com.ats.framework.view.helper.TableFormHelper;
import com.ats.framework.view.helper.impl.AbstractFormHelper;
import com.ats.operadora.model.pojo.ColunaConfigPlanilhaVerba;
import com.ats.operadora.model.pojo.ConfigPlanilhaVerbasTelefonia;
import com.ats.operadora.model.pojo.ItemConfigPlanilhaVerba;
import com.ats.verba.view.helper.ConfigPlanilhaVerbasTelefoniaFormHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

public class ConfigPlanilhaVerbasTelefoniaFormHelperImpl<Bean extends DialogoBean, Pojo extends ConfigPlanilhaVerbasTelefonia>
	extends AbstractFormHelper<Bean, Pojo>
	implements ConfigPlanilhaVerbasTelefoniaFormHelper<Bean, Pojo>, LimpavelHelper {
	
	/**
	 * Both helpers are injected; their getters throw ConfigurationException while they are null.
	 */
	private TableFormHelper<Bean, Pojo, ItemConfigPlanilhaVerba> itemConfigPlanilhaHelper;
	private PlanilhaUploadFormHelper<DialogoBean, Pojo> planilhaHelper;
	
	/**
	 * Cached on first read and kept until replaced through the setter, so later changes to the
	 * profile's column list are not reflected.
	 */
	private ColunaConfigPlanilhaVerba colunaVerba;
	private ColunaConfigPlanilhaVerba colunaVerba2;
	
	/* (non-Javadoc)
	 * @see com.ats.verba.view.helper.ConfigPlanilhaVerbasTelefoniaFormHelper#getColunaVerba()
	 */
	@Override
	public ColunaConfigPlanilhaVerba getColunaVerba() {
		
		if (colunaVerba == null) {
			List<ColunaConfigPlanilhaVerba> colunasVerba = getPojo().getColunasVerba();
			
			// With an empty or missing list a new blank column is cached, so the form always has
			// an object to bind to.
			if (! NullUtil.isEmpty(colunasVerba)) {
				colunaVerba = colunasVerba.iterator().next();
			}
			else {
				colunaVerba = new ColunaConfigPlanilhaVerba();
			}
		}
		
		return colunaVerba;
	}

	/**
	 * 
	 * Seta a primeira configuração da coluna de verba.
	 * 
	 * @param colunaVerba primeira configuração da coluna de verba.
	 */
	public void setColunaVerba(ColunaConfigPlanilhaVerba colunaVerba) {
		this.colunaVerba = colunaVerba;
	}

	/* (non-Javadoc)
	 * @see com.ats.verba.view.helper.ConfigPlanilhaVerbasTelefoniaFormHelper#getColunaVerba2()
	 */
	@Override
	public ColunaConfigPlanilhaVerba getColunaVerba2() {
		
		if (colunaVerba2 == null) {
			List<ColunaConfigPlanilhaVerba> colunasVerba = getPojo().getColunasVerba();
			
			// The size check makes a one-column list yield a blank second column instead of
			// reusing the first.
			if (! NullUtil.isEmpty(colunasVerba)
					&& colunasVerba.size() > 1) {
				
				colunaVerba2 = colunasVerba.get(1);
			}
			else {
				colunaVerba2 = new ColunaConfigPlanilhaVerba();
			}
		}
		
		return colunaVerba2;
	}

	/**
	 * 
	 * Seta a segunda configuração da coluna de verba.
	 * 
	 * @param colunaVerba2 segunda configuração da coluna de verba.
	 */
	public void setColunaVerba2(ColunaConfigPlanilhaVerba colunaVerba2) {
		this.colunaVerba2 = colunaVerba2;
	}

	/* (non-Javadoc)
	 * @see com.ats.verba.view.helper.ConfigPlanilhaVerbasTelefoniaFormHelper#getGuiasDisponiveis()
	 */
	@Override
	public Collection<SelectItem> getGuiasDisponiveis() {
		
		Collection<SelectItem> guiasDisponiveis = new ArrayList<SelectItem>();
		
		Collection<String> nomes = getPlanilhaHelper().getGuiasDisponiveis();
		
		if (! NullUtil.isEmpty(nomes)) {
			for (String s : nomes) {
				guiasDisponiveis.add(new SelectItem(s, s));
			}
		}
		
		String guiaPlanilha = getPojo().getGuiaPlanilha();
		// A sheet stored in the profile but absent from the current names is still offered,
		// labelled with a trailing " *"; for names A and B and stored C the items are A, B and "C
		// *".
		if (! NullUtil.isEmpty(guiaPlanilha)
				&& (NullUtil.isEmpty(nomes) || ! nomes.contains(guiaPlanilha))) {
			
			guiasDisponiveis.add(new SelectItem(guiaPlanilha, new StringBuilder(guiaPlanilha).append(" *").toString()));
		}
		
		return guiasDisponiveis;
	}
	
	/**
	 * Reads the first element of each column collection when present and discards it, after
	 * dropping the value columns kept from the last record shown.
	 */
	public void processaParaExibicao() {
	
		// The value columns shown are the record's own, read again from it.
		colunaVerba = null;
		colunaVerba2 = null;
		if (! NullUtil.isEmpty(getPojo().getColunasVerba())) {
			getPojo().getColunasVerba().iterator().next();
		}
		
		if (! NullUtil.isEmpty(getPojo().getColunasStringQuitacao())) {
			getPojo().getColunasStringQuitacao().iterator().next();
		}
	}

	/**
	 * A new profile takes none of the last one's value columns, key columns and settlement
	 * columns (their rows belong to the saved profile).
	 */
	public void limpa() {
		colunaVerba = null;
		colunaVerba2 = null;
		if (getPojo() != null) {
			getPojo().setColunasVerba(new ArrayList<ColunaConfigPlanilhaVerba>());
			getPojo().setItens(new ArrayList<ItemConfigPlanilhaVerba>());
			getPojo().setColunasStringQuitacao(new ArrayList<String>());
		}
	}

	public void processaParaGravacao() {
		
		// Both columns must be read before the list is cleared: a getter not yet cached would
		// otherwise find an empty list and return a new blank column, losing the stored one.
		ColunaConfigPlanilhaVerba cv1 = getColunaVerba();
		ColunaConfigPlanilhaVerba cv2 = getColunaVerba2();
		
		// A non-empty list is cleared in place; a null or empty one is replaced by a new
		// ArrayList.
		if (! NullUtil.isEmpty(getPojo().getColunasVerba())) {
			getPojo().getColunasVerba().clear();
		}
		else {
			getPojo().setColunasVerba(new ArrayList<ColunaConfigPlanilhaVerba>());
		}
		
		// Only columns with a value are stored, so a blank first column and a filled second one
		// save as a single entry, which getColunaVerba returns as the first on the next load.
		if (! isEmpty(cv1)) {
			getPojo().getColunasVerba().add(cv1);
		}
		
		if (! isEmpty(cv2)) {
			getPojo().getColunasVerba().add(cv2);
		}
	}
	
	private boolean isEmpty(ColunaConfigPlanilhaVerba colunaVerba) {
		
		if (colunaVerba != null
				&& ! NullUtil.isEmpty(colunaVerba.getColunaVerba())) {
		
			return false;
		}
		
		return true;
	}
	
	/* (non-Javadoc)
	 * @see com.ats.verba.view.helper.ConfigPlanilhaVerbasTelefoniaFormHelper#getItemConfigPlanilhaHelper()
	 */
	@SuppressWarnings("unchecked")
	@Override
	public TableFormHelper<Bean, Pojo, ItemConfigPlanilhaVerba> getItemConfigPlanilhaHelper() {
		
		// Besides the null check, every call rebinds the item helper to the current bean through
		// an unchecked cast, so its result follows bean changes.
		if (itemConfigPlanilhaHelper == null) {
			throw new ConfigurationException("Helper de itens de configuração de planilha não informado.");
		}
		
		// Define o bean como o bean deste helper
		itemConfigPlanilhaHelper.setBean(getBean());
		
		return itemConfigPlanilhaHelper;
	}

	/**
	 * 
	 * Seta o helper de formulário de itens de configuração de planilha.
	 * 
	 * @param itemConfigPlanilhaHelper helper de formulário de itens de configuração de planilha.
	 */
	public void setItemConfigPlanilhaHelper(
			TableFormHelper<Bean, Pojo, ItemConfigPlanilhaVerba> itemConfigPlanilhaHelper) {
		
		this.itemConfigPlanilhaHelper = itemConfigPlanilhaHelper;
	}

	/* (non-Javadoc)
	 * @see com.ats.verba.view.helper.ConfigPlanilhaVerbasTelefoniaFormHelper#getPlanilhaHelper()
	 */
	@Override
	public PlanilhaUploadFormHelper<DialogoBean, Pojo> getPlanilhaHelper() {
		
		if (planilhaHelper == null) {
			throw new ConfigurationException("Helper de upload de planilhas não informado.");
		}
		
		return planilhaHelper;
	}
	
	/**
	 * 
	 * Seta o helper de formulário de upload de arquivo para análise de cabeçalho de planilha.
	 * 
	 * @param planilhaHelper helper de formulário de upload de arquivo para análise de cabeçalho de planilha.
	 */
	public void setPlanilhaHelper(PlanilhaUploadFormHelper<DialogoBean, Pojo> planilhaHelper) {
		this.planilhaHelper = planilhaHelper;
	}
}
