/*
 * Form helper that edits the bean's DigitacaoEmissaoNF pojo, reading and writing its note type and
 * operation straight through to the pojo. It keeps a snapshot of the last type and operation:
 * processaParaExibicao takes the first one, and tipoDeNotaAlterado compares against it before
 * replacing it. When a change is seen, tipoDeNotaAlterado sets the reload flag that
 * isDeveRecarregarPagina reads. The template name and the predicates that decide which note
 * sections apply are derived from the current type and operation, and each sub-helper is handed
 * this helper's bean.
 */
package com.ats.venda.view.helper.impl;

import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.financeiro.model.pojo.enumeration.NFAjuste;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.RequestReference;
import com.ats.framework.util.StringUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.impl.AbstractFormHelper;
import com.ats.venda.model.pojo.DigitacaoEmissaoNF;
import com.ats.venda.model.pojo.enumeration.TipoNfSaidaDigitada;
import com.ats.venda.view.helper.digitacaonf.DigitacaoNFSubFormHelper;
import com.google.common.collect.Maps;

import java.util.Map;

public class DigitacaoEmissaoNfFormHelperImpl<Bean extends StandardDialogoManutencaoBean<Pojo, ?>, Pojo extends DigitacaoEmissaoNF> extends AbstractFormHelper<Bean, Pojo> {

    private Map<String, DigitacaoNFSubFormHelper<Bean, Pojo>> subHelpers;
    private TipoNfSaidaDigitada ultimoTipoSelecionado;
    private OperacaoSaida ultimaOperacaoSelecionada;
    private RequestReference<Boolean> deveRecarregarPagina;
    
    public Boolean verificaAbasHabilitadas() {
    	// Reads the snapshot rather than the pojo, so the result follows the last snapshot until
    	// the next processaParaExibicao or tipoDeNotaAlterado call.
    	if (ultimaOperacaoSelecionada != null && NFAjuste.NF_COMPLEMENTO.equals(ultimaOperacaoSelecionada.getNotaFiscalAjuste())){
    		return true;
    	}
    	return false;
    }
 
    public Boolean verificaCampoOperacao() {
    	if (ultimaOperacaoSelecionada != null){
    		return true;
    	}
    	return false;
    }

	public TipoNfSaidaDigitada getTipoNota() {
        return getPojo().getTipoNota();
    }

    public void setTipoNota(TipoNfSaidaDigitada tipoNota) {
        getPojo().setTipoNota(tipoNota);
    }

    public OperacaoSaida getOperacao() {
        return PersistentUtil.deproxy(getPojo().getOperacao(), OperacaoSaida.class);
    }

    public void setOperacao(OperacaoSaida operacao) {
        getPojo().setOperacao(operacao);
    }

    public boolean isOperacaoVisivel() {
        if (getTipoNota() == TipoNfSaidaDigitada.DEVOLUCAO_COMPRA) {
            return true;
        }
        return false;
    }

    public boolean isDeveRecarregarPagina() {
		// Until tipoDeNotaAlterado detects a change the reference is null, and that null reaches
		// NullUtil.booleanNotNull.
		Boolean deveRecarregar = deveRecarregarPagina == null ? null : deveRecarregarPagina.get();
		return NullUtil.booleanNotNull(deveRecarregar);
	}

    public String getNomeTemplate() {
        // A null type, or DEVOLUCAO_COMPRA with no operation yet, gives "vazio". Other types need
        // no operation, and their name is the constant lowercased, camel-cased and capitalised
        // after the prefix "nota".
        if (getTipoNota() != null && (!isOperacaoVisivel() || getOperacao() != null)) {
            return "nota" + StringUtil.inicialMaiuscula(StringUtil.camelCase(getTipoNota().name().toLowerCase()));
        } else {
            return "vazio";
        }

    }

    public boolean isNotaDevolucao() {
        if (getTipoNota() != null && getTipoNota().equals(TipoNfSaidaDigitada.DEVOLUCAO_COMPRA) && getOperacao() != null) {
            return true;
        }
        return false;
    }

    public boolean isNotaDigitada() {
        if (getTipoNota() != null && getTipoNota().equals(TipoNfSaidaDigitada.DIGITADA)) {
            return true;
        }
        return false;
    }

    public boolean isNotaCupom() {
        if (getTipoNota() != null && getTipoNota().equals(TipoNfSaidaDigitada.CUPOM)) {
            return true;
        }
        return false;
    }

    public void tipoDeNotaAlterado() {
		// The flag is set only when selection is allowed and the type or operation differs from
		// the snapshot. The snapshot is refreshed in every case, so the next call compares against
		// this selection.
		if (isPermiteSelecaoTipo() && (!NullUtil.equals(ultimoTipoSelecionado, getTipoNota()) || !NullUtil.equals(ultimaOperacaoSelecionada, getOperacao()))) {
			deveRecarregarPagina = new RequestReference<>(true);
		}
		guardaUltimaSelecao();
    }

	public boolean isPermiteSelecaoTipo() {
		// Only inclusion mode with data enabled qualifies. A null getDadosEnabled goes through
		// NullUtil.booleanNotNull.
		if (NullUtil.booleanNotNull(getBean().getDadosEnabled()) && "inclusao".equals(getBean().getModo())) {
			return true;
		}
		return false;
	}

	@Override
	public void processaParaExibicao() {
		// Taking the snapshot before display means the first tipoDeNotaAlterado compares against
		// the values as loaded, not against null.
		guardaUltimaSelecao();
	}

	@Override
	public void processaParaGravacao() {
	}

	private void guardaUltimaSelecao() {
		ultimoTipoSelecionado = getTipoNota();
		ultimaOperacaoSelecionada = getOperacao();
	}

	/**
	 * Verifica se o campo fornecedor deverá estar habilitado ou não
	 */
	public Boolean getFornecedorHabilitado() {
		Pojo pojo = getBean().getPojo();
		// Read from the bean's pojo. The supplier is locked only when a saved record, one with an
		// id, is linked to a DevolucaoCompra that also has an id.
		Boolean retorno = true;
		if (pojo != null && pojo.getId() != null && pojo.getDevolucaoCompra() != null && pojo.getDevolucaoCompra().getId() != null) {
			retorno = false;
		}	
		return retorno;
	}

    public Map<String, DigitacaoNFSubFormHelper<Bean, Pojo>> getSubHelpers() {
        if (subHelpers == null) {
            // Fails fast when the map was never injected, rather than returning null to the view.
            throw new ConfigurationException("Subhelpers não informados.");
        }
        return subHelpers;
    }

    public void setSubHelpers(Map<String, DigitacaoNFSubFormHelper<Bean, Pojo>> subHelpers) {
        // Guava's transformEntries returns a lazy view of the given map. The transformer runs on
        // each value access, so every retrieved sub-helper gets the bean this helper holds at that
        // moment, and changes to the source map show through.
        this.subHelpers = Maps.transformEntries(subHelpers, 
        		new Maps.EntryTransformer<String, DigitacaoNFSubFormHelper<Bean, Pojo>, DigitacaoNFSubFormHelper<Bean, Pojo>>() {
					@Override
					public DigitacaoNFSubFormHelper<Bean, Pojo> transformEntry(String chave, DigitacaoNFSubFormHelper<Bean, Pojo> valor) {
						valor.setBean(DigitacaoEmissaoNfFormHelperImpl.this.getBean());
						return valor;
					}
				});
    }

}
