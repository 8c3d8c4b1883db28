/*
 * Form helper for issued cheques that keeps the cheque's bank, agency and account codes in step
 * with a selected bank account and a selection helper, and checks them before saving. The cheque
 * worked on is getChequePojo(), which defaults to the form pojo. Several getters cache lazily, and
 * getContaBancariaHelper() writes to the helper and the pojo on every call. The selection helper
 * and BancoBO must be injected first, or their getters throw ConfigurationException.
 */
package com.ats.banco.view.helper.impl;

import com.ats.banco.facade.ChequeCadastroFacade;
import com.ats.banco.model.pojo.ChequeEmitido;
import com.ats.banco.view.helper.ChequeEmitidoHelper;
import com.ats.basico.model.bo.BancoBO;
import com.ats.basico.model.pojo.Banco;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.basico.view.helper.SelecaoContaBancariaHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.RequestReference;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;

import java.util.ArrayList;
import java.util.List;

import javax.faces.model.SelectItem;

public class ChequeEmitidoHelperImpl<Bean extends StandardDialogoManutencaoBean, Pojo extends ChequeEmitido> extends AbstractChequeHelper<Bean, Pojo> implements ChequeEmitidoHelper<Bean, Pojo> {

    private SelecaoContaBancariaHelper contaBancariaHelper;
    private ContaBancaria contaBancaria;
    private Pojo chequePojo;
    private ChequeCadastroFacade<Pojo> chequeFacade;
    private BancoBO<Banco> bancoBO;
    private RequestReference<Boolean> movimentoChequeAvulso;

    /**
     * The emptiness test reads getPojo(), but iterator() is called on getChequePojo()'s
     * allocations and its result is discarded. The two are the same object unless setChequePojo
     * replaced the cheque.
     */
    public void processaParaExibicao() {
        if (!NullUtil.isEmpty(getPojo().getRateiosCentroCusto())) {
            getChequePojo().getRateiosCentroCusto().iterator();
        }
    }

    public void processaParaGravacao() {
        ListaMensagens msg = new ListaMensagens();

        // A null pojo or a cheque number of 0 takes this branch and skips validation. In that case
        // each of bank, agency and account is copied from the selection helper only when it is
        // filled in. Any other cheque number requires all three fields.
        if ((getPojo() == null) || (getPojo().getNumeroCheque().intValue() == 0)) {
            if (getPojo() != null) {
                if (!getContaBancariaHelper().getBanco().equals("")) {
                    getPojo().setBanco(getContaBancariaHelper().getBanco());
                }
                if (!getContaBancariaHelper().getAgencia().equals("")) {
                    getPojo().setAgencia(getContaBancariaHelper().getAgencia());
                }
                if (getContaBancariaHelper().getNumeroConta() != null) {
                    getPojo().setConta(getContaBancariaHelper().getNumeroConta());
                }
            }
        } else if (getContaBancariaHelper() != null) {
            // Each missing field adds its own error, and the whole list is then handed to
            // ValidationUtil.trataMensagens in one call.
            if (getContaBancariaHelper().getBanco().equals("")) {
                msg.adicionarErro("O preenchimento do campo \"Banco\" é obrigatório.");
            }
            if (getContaBancariaHelper().getAgencia().equals("")) {
                msg.adicionarErro("O preenchimento do campo \"Agência\" é obrigatório.");
            }
            if (getContaBancariaHelper().getNumeroConta() == null) {
                msg.adicionarErro("O preenchimento do campo \"Conta\" é obrigatório.");
            }
            ValidationUtil.trataMensagens(msg);
        }
    }

    /**
     * The facade's answer for the current cheque is cached in a RequestReference. It is asked
     * again only when the reference is missing or holds null.
     */
    public boolean isMovimentoChequeAvulso() {
        processaMovimentoChequeAvulso();
        return movimentoChequeAvulso.get();
    }

    private void processaMovimentoChequeAvulso() {
        Boolean movimentoChequeAvulso = this.movimentoChequeAvulso == null ? null : this.movimentoChequeAvulso.get();
        if (movimentoChequeAvulso == null) {
            this.movimentoChequeAvulso = new RequestReference<Boolean>(getChequeFacade().isMovimentoChequeAvulso(getChequePojo()));
        }
    }

    public List<SelectItem> getItensBanco() {
        List<SelectItem> retorno = new ArrayList<SelectItem>();
        List<Banco> listaBancos = new ArrayList<Banco>();

        listaBancos = (List) getBancoBO().buscaTodos();
        for (Banco banco : NullUtil.collectionNotNull(listaBancos)) {
            // Bank code "999" is never offered. The remaining banks become items with the code as
            // value and the name as label, and then go through normalizaOrdemDescricao.
            if (!banco.getCodigo().equals("999")) {
                retorno.add(new SelectItem(banco.getCodigo(), banco.getNome()));
            }

        }

        retorno = SelectItemUtil.normalizaOrdemDescricao(retorno);

        return retorno;
    }

    public ContaBancaria getContaBancaria() {
        if (contaBancaria == null) {
            // The lookup uses the cheque's bank, agency and account codes. A null result is not
            // cached, so the next call asks the facade again.
            contaBancaria = getChequeFacade().buscaConta(getChequePojo().getBanco(), getChequePojo().getAgencia(), getChequePojo().getConta());
        }
        return contaBancaria;
    }

    /**
     * Copies the account's bank code, agency code and number into the cheque. Passing null clears
     * all three, so a later getContaBancaria call searches with null codes.
     */
    public void setContaBancaria(ContaBancaria contaBancaria) {
        this.contaBancaria = contaBancaria;
        if (this.contaBancaria != null) {
            getChequePojo().setBanco(this.contaBancaria.getAgenciaBancaria().getBanco().getCodigo());
            getChequePojo().setAgencia(this.contaBancaria.getAgenciaBancaria().getCodigo());
            getChequePojo().setConta(this.contaBancaria.getNumero());
        } else {
            getChequePojo().setBanco(null);
            getChequePojo().setAgencia(null);
            getChequePojo().setConta(null);
        }
    }

    @Override
    public SelecaoContaBancariaHelper getContaBancariaHelper() {
        if (contaBancariaHelper == null) {
            throw new ConfigurationException("Helper de conta bancária não configurado.");
        }
        // Every call points the selection helper at the current bean before returning it.
        contaBancariaHelper.setObjetoPai(getBean());
        // Because Pojo extends ChequeEmitido, this test fails only for a null pojo. When
        // chequePojo is the form pojo itself, copying the three codes changes nothing.
        if (getPojo() instanceof ChequeEmitido) {
            ((ChequeEmitido) getPojo()).setAgencia(getChequePojo().getAgencia());
            ((ChequeEmitido) getPojo()).setBanco(getChequePojo().getBanco());
            ((ChequeEmitido) getPojo()).setConta(getChequePojo().getConta());
        }
        return contaBancariaHelper;
    }

    public void setContaBancariaHelper(SelecaoContaBancariaHelper contaBancariaHelper) {
        this.contaBancariaHelper = contaBancariaHelper;
    }

    public Pojo getChequePojo() {
        // Falls back to the form pojo only on first use. After that, later changes to getPojo()
        // are not followed until setChequePojo is called.
        if (chequePojo == null) {
            chequePojo = getPojo();
        }

        return chequePojo;
    }

    @Override
    public void setChequePojo(Pojo chequePojo) {
        this.chequePojo = chequePojo;
    }

    public ChequeCadastroFacade<Pojo> getChequeFacade() {
        if (chequeFacade == null) {
            // When no facade was injected, the base bean facade is cast to ChequeCadastroFacade
            // and kept for later calls.
            chequeFacade = (ChequeCadastroFacade<Pojo>) getBeanFacade();
        }

        return chequeFacade;
    }

    public void setChequeFacade(ChequeCadastroFacade<Pojo> chequeFacade) {
        this.chequeFacade = chequeFacade;
    }

    public void setBancoBO(BancoBO<Banco> bancoBO) {
        this.bancoBO = bancoBO;
    }

    public BancoBO<Banco> getBancoBO() {
        if (bancoBO == null) {
            throw new ConfigurationException("BO de banco não configurado.");
        }

        return bancoBO;
    }
}
