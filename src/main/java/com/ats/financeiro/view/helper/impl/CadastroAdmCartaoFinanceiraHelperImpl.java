package com.ats.financeiro.view.helper.impl;

import com.ats.caixa.facade.ContaCaixaCadastroFacade;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.financeiro.facade.AdmCartaoFinanceiraFacade;
import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.financeiro.model.pojo.enumeration.TipoCartaoFinanceira;
import com.ats.financeiro.view.helper.CadastroAdmCartaoFinanceiraHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;

import java.util.ArrayList;
import java.util.Collection;

import javax.faces.model.SelectItem;

import org.apache.log4j.Logger;

public class CadastroAdmCartaoFinanceiraHelperImpl<Bean extends StandardDialogoManutencaoBean<Pojo,
        CadastroAdmCartaoFinanceiraHelperImpl>, Pojo extends AdmCartaoFinanceira>
        extends CadastroIntermediadorFinanceiroHelperImpl<Bean, Pojo>
        implements CadastroAdmCartaoFinanceiraHelper<Bean, Pojo> {

    /**
     * Logger.
     */
    private static final Logger logger = Logger.getLogger(CadastroAdmCartaoFinanceiraHelperImpl.class);

    /**
     * FACHADA PARA ADMINISTRADORA.
     */
    private AdmCartaoFinanceiraFacade<Pojo> admCartaoFinanceiraFacade;

    /**
     * FACHADA PARA CONTA CAIXA.
     */
    private ContaCaixaCadastroFacade<ContaCaixa> contaCaixaFacade;

    /**
     * PEGA O TIPO DE CARTAO FINANCEIRA.
     */
    public TipoCartaoFinanceira getTipoCartaoFinanceira() {
        return this.getPojo().getTipoCartaoFinanceira();
    }

    /**
     * SETA O TIPO DE CARTAO FINANCEIRA DA POJO.
     *
     * @param tipoCartaoFinanceira VALOR A SER SETADO.
     */
    public void setTipoCartaoFinanceira(final TipoCartaoFinanceira tipoCartaoFinanceira) {
        this.getPojo().setTipoCartaoFinanceira(tipoCartaoFinanceira);
    }

    /**
     * RETORNA O VALOR DO ATRIBUTO {@link #admCartaoFinanceiraFacade}.
     *
     * @return O VALOR DO ATRIBUTO admCartaoFinanceiraFacade.
     */
    public AdmCartaoFinanceiraFacade<Pojo> getAdmCartaoFinanceiraFacade() {
        if (this.admCartaoFinanceiraFacade == null) {
            logger.debug("FACADE AdmCartaoFinanceiraFacade, ESTÁ NULA.");
        }
        return this.admCartaoFinanceiraFacade;
    }

    /**
     * SETA O VALOR DO ATRIBUTO {@link #admCartaoFinanceiraFacade}.
     *
     * @param admCartaoFinanceiraFacade O VALOR PARA SETAR O ATRIBUTO
     *        admCartaoFinanceiraFacade.
     */
    public void setAdmCartaoFinanceiraFacade(final AdmCartaoFinanceiraFacade<Pojo> admCartaoFinanceiraFacade) {
        this.admCartaoFinanceiraFacade = admCartaoFinanceiraFacade;
    }

    /**
     * RETORNA A CONFIGURACAO DA MASCARA.
     *
     * @return VALOR DE RETORNO.
     */
    @Override
    public String getConfigMascara() {
        logger.debug("EXECUTANDO CadastroAdmCartaoFinanceiraHelperImpl#getConfigMascara():String");
        return this.getAdmCartaoFinanceiraFacade().configMascaraContaCaixa();
    }

    /**
     * ALTERA O VALOR DA CONFIGURACAO DA MASCARA.
     *
     * @param configMascara VALOR DA CONFIGURACAO DA MASCARA.
     */
    @Override
    public void setConfigMascara(final String configMascara) {
        logger.debug("EXECUTANDO CadastroAdmCartaoFinanceiraHelperImpl#setConfigMascara(String " + configMascara + ")");
    }

    /**
     * PEGA A CONTA CAIXA COM O INDICADOR DE RECEITA.
     *
     * @return CONTA CAIXA COM O INDICADOR DE RECEITA.
     */
    public String getContaCaixaReceita() {
        String retorno = "0";
        ContaCaixa contaCaixa = new ContaCaixa();
        contaCaixa.setId(0L);
        if (this.getPojo().getContaCaixaReceita() != null) {
            contaCaixa = this.getPojo().getContaCaixaReceita();
            if (contaCaixa.getId() == null) {
                contaCaixa.setId(0L);
            }
        }
        retorno = contaCaixa.getId().toString();
        return retorno;
    }

    /**
     * SETA A CONTA CAIXA COM INDICADOR DE RECEITA.
     *
     * @param contaCaixaReceita ID DA CONTA CAIXA.
     */
    public void setContaCaixaReceita(final String contaCaixaReceita) {
        Long idContaCaixa = 0L;
        if (this.getPojo().getContaCaixaReceita() == null) {
            this.getPojo().setContaCaixaReceita(new ContaCaixa());
        }
        if (contaCaixaReceita != null && contaCaixaReceita.trim().length() > 0) {
            idContaCaixa = Long.parseLong(contaCaixaReceita);
        }
        this.getPojo().getContaCaixaReceita().setId(idContaCaixa);
    }

    /**
     * PEGA A CONTA CAIXA COM DEBITO.
     *
     * @return CONTA CAIXA COM DEBITO.
     */
    public String getContaCaixaDespesa() {
        String retorno = "0";
        ContaCaixa contaCaixa = new ContaCaixa();
        contaCaixa.setId(0L);
        if (this.getPojo().getContaCaixaDespesa() != null) {
            contaCaixa = this.getPojo().getContaCaixaDespesa();
            if (contaCaixa.getId() == null) {
                contaCaixa.setId(0L);
            }
        }
        retorno = contaCaixa.getId().toString();
        return retorno;
    }

    /**
     * SETA A CONTA CAIXA COM DEBITO.
     *
     * @param contaCaixaDespesa CONTA CAIXA DE DESPESA.
     */
    public void setContaCaixaDespesa(final String contaCaixaDespesa) {
        Long idContaCaixa = 0L;
        if (this.getPojo().getContaCaixaDespesa() == null) {
            this.getPojo().setContaCaixaDespesa(new ContaCaixa());
        }
        if (contaCaixaDespesa != null && contaCaixaDespesa.trim().length() > 0) {
            idContaCaixa = Long.parseLong(contaCaixaDespesa);
        }
        this.getPojo().getContaCaixaDespesa().setId(idContaCaixa);
    }

    /**
     * LISTA TODAS AS CONTAS CAIXAS DO TIPO INFORMADO.
     *
     * @param debCred TIPO DA CONTA CAIXA ("D" PARA DEBITO, "C" PARA CREDITO).
     * @return LISTA DAS CONTAS CAIXAS OU {@code null} SE NAO HOUVER NENHUMA.
     */
    public Collection<SelectItem> getListaContasCaixa(String debCred) {
        SelectItem item;
        Collection<SelectItem> lista = new ArrayList<>();
        final Collection<ContaCaixa> contasCaixa = this.getContaCaixaFacade().listaTodasContasCaixa(debCred);
        if (contasCaixa != null && contasCaixa.size() > 0) {
            if (contasCaixa.size() > 1) {
                item = new SelectItem();
                item.setValue("");
                item.setLabel("");
                lista.add(item);
            }
            for (final ContaCaixa conta : contasCaixa) {
                item = new SelectItem();
                item.setValue(conta.getId().toString());
                item.setLabel(conta.getContaCaixa() + " -- " + conta.getDescricao());
                lista.add(item);
            }
        } else {
            lista = null;
        }
        return lista;
    }

    /**
     * LISTA TODAS AS CONTAS CAIXAS COM TIPO DEBITO.
     *
     * @return LISTA TODAS AS CONTAS CAIXAS COM TIPO DEBITO.
     */
    @Override
    public Collection<SelectItem> getListaContasCaixaDespesa() {
        return this.getListaContasCaixa("D");
    }

    /**
     * LISTA TODAS AS CONTAS CAIXAS COM TIPO CREDITO.
     *
     * @return LISTA TODAS AS CONTAS CAIXAS COM TIPO CREDITO.
     */
    @Override
    public Collection<SelectItem> getListaContasCaixaReceita() {
        return this.getListaContasCaixa("C");
    }

    /**
     * RETORNA O VALOR DO ATRIBUTO {@link #contaCaixaFacade}.
     *
     * @return O VALOR DO ATRIBUTO contaCaixaFacade.
     */
    public ContaCaixaCadastroFacade<ContaCaixa> getContaCaixaFacade() {
        if (this.contaCaixaFacade == null) {
            throw new ConfigurationException("CONTA CAIXA FACHADA NÃO ESTÁ CONFIGURADA NO HELPER AdmCartaoFinanceiraHelper.");
        }
        return this.contaCaixaFacade;
    }

    /**
     * ALTERA O VALOR DO ATRIBUTO {@link #contaCaixaFacade}.
     * @param contaCaixaFacade O VALOR PARA ALTERAR O ATRIBUTO contaCaixaFacade.
     */
    public void setContaCaixaFacade(final ContaCaixaCadastroFacade<ContaCaixa> contaCaixaFacade) {
        this.contaCaixaFacade = contaCaixaFacade;
    }

    /**
     * MÉTODO QUE ATIVA DE ACORDO COM A CONDIÇÃO DO TIPO DE CARTÃO FINANCEIRA.
     * QUANDO NÃO ATIVADO, LIMPA A BANDEIRA DA POJO DO BEAN.
     * @return ativar
     */
	public Boolean getAtivaCampoBandeira() {
		boolean ativar = false;
		if(this.getPojo() != null) {
			if(this.getPojo().getTipoCartaoFinanceira() != null) {
				if(this.getPojo().getTipoCartaoFinanceira().equals(TipoCartaoFinanceira.CARTAO)) {
					ativar = true;
				}
			}
		}
		if(!ativar) {
			this.getBean().getPojo().setBandeira(null);
		}
		return ativar;
	}
	
	/**
	 * MÉTODO QUE ATIVA O CAMPO ADMINISTRADORA.
	 */
	public Boolean getAtivaCampoAdministradora() {
		if(this.getBean().getDadosEnabled()) {
			if(this.getPojo().getTipoCartaoFinanceira() == TipoCartaoFinanceira.CARTAO) {
				return true;
			}
		}
		return false;
	}
}
