/*
 * Dialog bean that edits cost-center apportionment entries held in an in-memory collection rather
 * than found through a search. Records are looked up by equality in that collection, keys become
 * Long ids, and clearing installs a fresh RateioCentroCusto. In consulta mode the change and
 * delete buttons are hidden. Search, insert and resource lookups are not supported and throw.
 */
package com.ats.financeiro.view.bean.impl;

import com.ats.financeiro.model.pojo.RateioCentroCusto;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.bean.PojoBean;
import com.ats.framework.view.bean.impl.CollectionDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.framework.view.helper.TableFormHelper;

import java.util.Iterator;
import java.util.Map;

public class RateioCentroCustoMestreDetalheBean<Pojo extends Persistent, PojoRateio extends RateioCentroCusto> extends CollectionDialogoManutencaoBean<Pojo, FormHelper> implements PojoBean<Pojo> {
	private TableFormHelper<DialogoBean, PojoRateio, Long> tabelaForma;

	public TableFormHelper<DialogoBean, PojoRateio, Long> getTabelaForma() {
		// The table helper must be injected first; each read also binds it back to this bean.
		if (tabelaForma == null) {
			throw new ConfigurationException("O table from helper não foi configurado corretamente");
		}
		tabelaForma.setBean(this);
		return tabelaForma;
	}

	public void setTabelaForma(TableFormHelper<DialogoBean, PojoRateio, Long> tabelaForma) {
		this.tabelaForma = tabelaForma;
	}

	@Override
	protected Pojo busca(Pojo pojo) {
		// Linear scan using equals. It returns the element stored in the collection, not the
		// argument, or null when none matches.
		Iterator iterator = getCollection().iterator();
		while (iterator.hasNext()) {
			Pojo pj = (Pojo) iterator.next();
			if (((Object) pj).equals(pojo)) {
				return pj;
			}
		}

		return null;
	}

	protected void consulta(String chave) {
	}

	@Override
	public Boolean getAlterarVisible() {
		
		if (getModo().equals("consulta")) {
			return false;
		} else {
			return super.getAlterarVisible();
		}
	}
	
	@Override
	public Boolean getExcluirVisible() {
		
        if (getModo().equals("consulta")) {
            return false;
        } else {
             return super.getExcluirVisible();
        }
	}

	protected void decodificaChave(String chave) {
		// An empty key leaves the current id untouched; a non-numeric key makes the Long
		// constructor throw NumberFormatException.
		if (!NullUtil.isEmpty(chave)) {
			getPojo().setId(new Long(chave));
		} 
	}

	protected void limpa() {
		try {
			Pojo pojo = (Pojo) new RateioCentroCusto();
			
			setPojo(pojo);
		} catch (Exception e) {
			// Any failure while creating or setting the new pojo is rethrown unchecked, with the
			// cause kept.
			throw new RuntimeException("Erro ao limpar os dados", e);
		}
	}

	public String executarInclusao() {
		// Only returns the confirmation outcome; nothing is saved here.
		return DESTINO_CONFIRMACAO_INCLUSAO;
	}

	public String executarAlteracao() {
		return DESTINO_CONFIRMACAO_ALTERACAO;
	}

	public Boolean getUsuarioGerente() {
		return false;
	}

	public String pesquisar() {
		throw new UnsupportedOperationException("RateioCentroCustoMestreDetalheBean.pesquisar() não implementado.");
	}

	public String incluir() {
		throw new UnsupportedOperationException("RateioCentroCustoMestreDetalheBean.incluir() não implementado.");
	}

	public Map<String, Object> getResource() {
		throw new UnsupportedOperationException("RateioCentroCustoMestreDetalheBean.getResource() não implementado.");
	}
}
