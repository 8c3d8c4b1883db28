/*
 * Drives a popup that edits the grade relationships of a product obtained from the provider.
 * exibir takes a snapshot of the product's current relationships. cancelar and ocultar put that
 * snapshot back on the product. salvar first turns the posted screen string into relationships
 * through the item helper and rebuilds them with processaRelacionamentoProduto. It then rejects
 * the removal of any relationship the provider reports as used, and finally swaps screen entries
 * for the matching snapshot entries. Matching always uses a key built only from a relationship's
 * list of grades, and the snapshot field is shared state, so exibir must run before salvar or
 * ocultar for the same product.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.bo.itemestoque.GradeBO;
import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.pojo.itemestoque.Grade;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.view.helper.PopupRelacionamentoGradeHelper;
import com.ats.basico.view.helper.RelacionamentoGradeItemHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.util.arraycollection.ChaveAgrupamentoColecao;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;
import com.ats.framework.view.helper.util.ViewUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementação da interface {@link PopupRelacionamentoGradeHelper}
 *
 * @param <Pojo>
 *            produto pojo
 */
public class PopupRelacionamentoGradeHelperImpl<Pojo extends Produto>
    extends AbstractPopupHelper implements PopupRelacionamentoGradeHelper<Pojo> {

    /**
     * Source of the product being edited and of the check for which relationships are already in
     * use; getProvider throws ConfigurationException while it is unset.
     */
    private PopupRelacionamentoGradeProvider<Pojo> provider;

    private MessageService msgService;

    private RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO;

    private RelacionamentoGradeItemHelper<RelacionamentoGrade> relacionamentoGradeItemHelper;

    private GradeBO<Grade> gradeBO;

    /**
     * Snapshot taken in exibir: whatever collection the product returned at that moment. It is put
     * back by ocultar and used by salvar both to detect removed relationships and to recover the
     * stored versions of unchanged ones.
     */
    private Collection<RelacionamentoGrade> relacionamentosJaRealizados;

    /**
     * Raw relationship string posted by the page through setRelacionamentoEscolhido; salvar hands
     * it to the item helper to be parsed.
     */
    private String relacionamentosEscolhido;
    
    /**
     * Becomes true when validaRelacionamentosMovimentados finds a blocked removal, and is reset to
     * false in ocultar and at the end of a salvar that passed validation.
     */
    private boolean exibiuMensagemValidacao;

    /*
     * (non-Javadoc)
     * 
     * @see com.ats.framework.view.helper.impl.AbstractPopupHelper#cancelar()
     */
    @Override
    public String cancelar() {
        // limpa does nothing, so cancelling amounts to ocultar, which restores the snapshot. Any
        // failure is reported through the message service, and the method always returns null.
        try {
            limpa();
            ocultar();
        } catch (final Exception e) {
            getMsgService().exception(e);
        }
        return null;
    }

    /**
     * Método que executa a lógica referente ao botão Ocultar do popup.
     * Devolve ao produto os relacionamentos que haviam sido preenchidos
     * anteriormente, recuperados através do atributo populado no método
     * {@link PopupRelacionamentoGradeHelperImpl#exibir()}
     * 
     * @return o retorno de ocultar() da superclasse, ou nulo caso ocorra
     *         exceção ao fechar o popup.
     */
    @Override
    public String ocultar() {
        try {
            // Discards the edits by putting the snapshot back. The cast requires the snapshot to
            // be a List; any other collection throws ClassCastException, which the catch below
            // reports.
            getPojo().setRelacionamentosGrade(
                (List<RelacionamentoGrade>) getRelacionamentosJaRealizados());
            // Clears the validation flag so the next opening of the popup starts without it.
            setExibiuMensagemValidacao(false);
            return super.ocultar();
        } catch (final Exception e) {
            getMsgService().exception(e);
            return null;
        }
    }

    /**
     * The snapshot must be taken before the popup opens, because ocultar and salvar both read it
     * later.
     */
    @Override
    public String exibir() {
        setRelacionamentosJaRealizados(getPojo().getRelacionamentosGrade());// Ao
                                                                            // exibir,
                                                                            // é
                                                                            // populado
                                                                            // os
                                                                            // relacionamentos
                                                                            // já
                                                                            // realizados
                                                                            // anteriormente.
        return super.exibir();
    }

    /**
     * Método vázio
     */
    public void limpa() {
    }

    /**
     * Método que executa o botão "Salvar" do popup. Primeiramente, refletimos
     * os relacionamentos na tela em um relacionamento de grade, para facilitar
     * o processamento dos mesmos, e depois passamos essa lista de
     * relacionamentos reflexados para contruirmos lógicas baseadas na mesma.
     * 
     * Para salvar os relacionamentos, primeiramente se certifica que a regra de
     * negócios foi cumprida(Não permitir que o usuário exclua um
     * relacionamento movimentado), lógica esta implementada no método
     * {@link #validaRelacionamentosMovimentados(List)}
     * 
     * Após a validação, os relacionamentos já realizados são recuperados e os
     * novos recebem os valores default de um {@link RelacionamentoGrade} no
     * método {@link #setaValoresDefault(RelacionamentoGrade, boolean)}
     * 
     * Após este processo o método retorna a string referente ao próprio retorno
     * do método ocultar(), senão retorna nulo em caso de problema na execução
     * do mesmo.
     * 
     * @return
     */
    @Override
    public String salvar() {
        try {
            // The item helper parses the posted string into relationship objects. The raw cast
            // means the helper's result is trusted to contain RelacionamentoGrade instances.
            final List<RelacionamentoGrade> relacionamentosEscolhidos = (List) getRelacionamentoGradeItemHelper()
                .processaRelacionamentos(relacionamentosEscolhido);
            // Passing false keeps each relationship's own ativo value at this stage; the list is
            // null if the parsed list was empty.
            final List<RelacionamentoGrade> relacionamentosProduto = processaRelacionamentoProduto(
                relacionamentosEscolhidos, false);
            // Compares the new list against the snapshot; if this step throws, the product keeps
            // its relationships (the page's table too) and the merge step is skipped.
            validaRelacionamentosMovimentados(relacionamentosProduto);
            getPojo().setRelacionamentosGrade(relacionamentosProduto);
            // Runs only after validation, so every used relationship is known to still be present;
            // unchanged entries get their stored instances back.
            recuperaValoresRelacionamentosAntigos();
            setExibiuMensagemValidacao(false);
            // The popup is then closed with super.ocultar rather than this class's ocultar, which
            // would put the snapshot back over the list just saved.
            ViewUtil.recarregaView();// Recarrega a view para atualizar a grid
                                     // com os
                                     // itens por referência.
            return super.ocultar();// Após alimentar o produto com
                                   // relacionamentos, ocultamos o popup.
        } catch (final Exception e) {
            // Parsing, lookup and validation failures all end here. They are reported through the
            // message service, super.ocultar is not reached and null is returned.
            getMsgService().exception(e);
            return null;
        }
    }

    /**
     * Método normal de getter referente atributo que armazena o relacionamento
     * a ser exibido na página XHTML
     * 
     * @return <p>
     *         A String gerada pelo helper de itens a partir dos
     *         relacionamentos de grade do produto, tratada para ser exibida na
     *         tela, ou vazio caso o produto não possua relacionamentos.
     *         </p>
     */
    public String getRelacionamentoEscolhido() {
        // Before the tag string is built, each relationship with a positive id is passed to the
        // relationship BO's busca.
        if (getPojo() != null
            && !NullUtil.collectionNotNull(getPojo().getRelacionamentosGrade()).isEmpty()) {
            for (RelacionamentoGrade relacionamento : getPojo().getRelacionamentosGrade()) {
                if (NullUtil.longNotNull(relacionamento.getId()) > 0){
                    relacionamento =  getRelacionamentoGradeBO().busca(relacionamento);
                }
            }
        }

        // The item helper turns the product's relationships into the string shown on the page;
        // without a product or without relationships the page gets an empty string.
        if (getPojo() != null
            && NullUtil.collectionNotNull(getPojo().getRelacionamentosGrade()).size() > 0) {
            return getRelacionamentoGradeItemHelper().geraTagRelacionamentos(
                    getPojo().getRelacionamentosGrade());
        }

        return "";
    }

    /**
     * Método normal de setter referente ao atributo que armazena o
     * relacionamento selecionado.
     * 
     * @param relacionamentoEscolhido
     */
    public void setRelacionamentoEscolhido(final String relacionamentoEscolhido) {
        // The page property is singular while the field is plural; both names refer to the same
        // posted value that salvar parses.
        setRelacionamentosEscolhido(relacionamentoEscolhido);
    }

    /**
     * <p>
     * Método responsável por lógica de processar a lista de relacionamentos da
     * grade passada como parâmetro colocando nela RelacionamentoGrade dos
     * quais são referências as grades do parâmetro.
     * </p>
     * 
     * @param relacionamentos
     *            Lista de relacionamentos original
     * @param setaAtivoTrue
     *            Se desejar setar um valor para o campo ativo de {@link RelacionamentoGrade}
     */
    @Override
    public List<RelacionamentoGrade> processaRelacionamentoProduto(
            Collection<RelacionamentoGrade> relacionamentos,
            boolean setaAtivoTrue) {
        // Always builds a new list, so the caller's collection is never changed structurally,
        // though reused entries are changed in place.
        List<RelacionamentoGrade> relacionamentosProduto = new ArrayList<RelacionamentoGrade>();
        for (final RelacionamentoGrade relac : NullUtil.collectionNotNull(relacionamentos)) {
            // A relationship that is persisted (positive id) but not linked to a product is copied
            // instead of reused. For example, id 5 with produto null and grades [G1, G2] becomes a
            // new object with the same ativo, price, referencia and descriptions, grades reloaded
            // by GradeBO.busca, and no id copied.
            if (NullUtil
                    .longNotNull(relac.getId()) > 0L
                    && relac.getProduto() == null) {
                RelacionamentoGrade relacProd = new RelacionamentoGrade();
                relacProd.setAtivo(relac.getAtivo());
                relacProd.setGrades(new ArrayList<Grade>());
                // Each grade is replaced by the instance GradeBO.busca returns, so the copy refers
                // to loaded grades rather than the ones in the posted data.
                for (final Grade gradePerfil : NullUtil.collectionNotNull(relac.getGrades())) {
                    relacProd.getGrades().add(
                        getGradeBO().busca(gradePerfil));
                }
                relacProd.setPreco(relac.getPreco());
                relacProd.setReferencia(relac.getReferencia());
                relacProd.setDescricao(relac.getDescricao());
                relacProd.setDescricaoResumida(relac.getDescricaoResumida());
                setaValoresDefault(relacProd, setaAtivoTrue);
                relacionamentosProduto.add(relacProd);
            } else {
                // New relationships and those already linked to a product are kept as the same
                // instance and only receive default values.
                setaValoresDefault(relac, setaAtivoTrue);
                relacionamentosProduto.add(relac);
            }
        }

        relacionamentos = null;
        // An empty result is returned as null, not as an empty list; salvar then stores null on
        // the product, which the later steps guard against.
        if (NullUtil
            .isEmpty(relacionamentosProduto)) {
            relacionamentosProduto = null;
        }
        return relacionamentosProduto;
    }

    /**
     * Este método Valida se o usuário está tentando excluir um relacionamento já movimentado. 
     * Primeiro recuperamos, entre os relacionamentos já realizados, os que já foram utilizados,
     * Depois extraimos as chaves dos relacionamentos novos e, ao compararmos com as chaves dos utilizados,
     * vamos dar um erro informativo ao tentar excluir um relacionamento já utilizado em movimentações.
     * 
     * @param relacionamentosEscolhidos
     */
    private void validaRelacionamentosMovimentados(
            final List<RelacionamentoGrade> relacionamentosEscolhidos){
        // The provider decides which snapshot entries are already used; only those are protected
        // against removal.
        final Collection<RelacionamentoGrade> relacionamentosJaMovimentados = retornaRelacsGradesUtilizados(getRelacionamentosJaRealizados());
        // Keys are compared with the equals of ChaveAgrupamentoColecao, so only the grade list of
        // each relationship decides whether it counts as still present.
        final List<Object> chavesRelacsNovos = new ArrayList<Object>();
        for (final RelacionamentoGrade relProduto : NullUtil.collectionNotNull(relacionamentosEscolhidos)) {
            chavesRelacsNovos.add(chaveRelacionamento(relProduto));
        }
        ListaMensagens msg = new ListaMensagens();
        // Every used relationship whose key is missing from the new list adds its own error, so
        // all blocked removals are reported together. Example: the snapshot holds A [P, Azul] and
        // B [M, Azul], B is used, and the new list holds only [P, Azul], which gives one error
        // naming B.
        for (RelacionamentoGrade relacionamentoGrade : relacionamentosJaMovimentados) {
            if(!chavesRelacsNovos.contains(chaveRelacionamento(relacionamentoGrade))){
                msg.adicionarErro("O relacionamento de grade \"" + relacionamentoGrade.getDescricao() + "\""
                + " já foi movimentado ou já foi sincronizado para o Resulth ECF e não pode ser excluído.");
                setExibiuMensagemValidacao(true);
            }
        }
        // The collected messages go to ValidationUtil.trataMensagens; in salvar the merge step
        // runs only if this call returns normally.
        ValidationUtil.trataMensagens(msg);
    }
    
    /**
     * Partindo do princípio que o usuário não tentou excluir um relacionamento já utilizado em uma movimentação, 
     * pegamos todos os relacionamentos antigos e colocamos em um mapa afim de buscá-los através da chave que é formada pelas suas grades.
     * Os relacionamentos da tela que correspondem a um antigo são substituídos pelo antigo;
     * os demais recebem os valores default, com o campo ativo setado como true.
     */
    private void recuperaValoresRelacionamentosAntigos(){
        // Index of snapshot entries by grade key; if two entries share a key, the one put last
        // wins.
        final Map<Object, RelacionamentoGrade> chavesRelacsJaRealizados = new HashMap<Object, RelacionamentoGrade>();
        for (final RelacionamentoGrade relProduto : NullUtil.collectionNotNull(getRelacionamentosJaRealizados())) {
            chavesRelacsJaRealizados.put(chaveRelacionamento(relProduto), relProduto);
        }
        final Collection<RelacionamentoGrade> relacsAdicionar = new ArrayList<RelacionamentoGrade>();
        final Collection<RelacionamentoGrade> relacsRemover = new ArrayList<RelacionamentoGrade>();
        // A screen entry whose key matches a snapshot entry is replaced by that stored entry,
        // which keeps its id and other data. Every other entry is treated as new and receives
        // defaults with ativo forced to true.
        for (final RelacionamentoGrade relacionamentoGrade : NullUtil.collectionNotNull(getPojo().getRelacionamentosGrade())) {
            if (chavesRelacsJaRealizados.containsKey(chaveRelacionamento(relacionamentoGrade))) {
                relacsAdicionar.add(chavesRelacsJaRealizados.get(chaveRelacionamento(relacionamentoGrade)));//*Caso haja algum relacionamento já armazenado nos cadastros anteriores, 
                //não vamos inseri-lo e sim adicionar o que já havia sido carregado.
                relacsRemover.add(relacionamentoGrade);
            } else {
                setaValoresDefault(relacionamentoGrade, true);
            }
        }
        
        // The list can be null when processaRelacionamentoProduto produced nothing, in which case
        // there is nothing to swap.
        if (getPojo().getRelacionamentosGrade() != null) {
            // The swap happens after the loop, because changing the list while iterating over it
            // would throw ConcurrentModificationException. Restored entries end up at the end of
            // the list; for example, screen list [X, Y] with Y matching stored Y' becomes [X, Y'].
            getPojo().getRelacionamentosGrade().removeAll(relacsRemover);//Removendo os relacionamentos da tela que correspondem a um relacionamento antigo.
            getPojo().getRelacionamentosGrade().addAll(relacsAdicionar);//Agora adicionamos os relacionamentos antigos correspondentes, com as demais informações.
        }
    }

    /**
     * Método responsável por setar os valores default para os campos preco,
     * ativo e sincronizadoECF na classe {@link RelacionamentoGrade}.
     * 
     * @param relacionamentoGrade
     * @param setaAtivoTrue
     *            Se desejar setar um valor para o campo ativo de
     *            {@link RelacionamentoGrade}
     */
    private void setaValoresDefault(
            RelacionamentoGrade relacionamentoGrade,
            boolean setaAtivoTrue) {
        // A missing price becomes 0.0, so a relationship never leaves this method without a price.
        if (relacionamentoGrade.getPreco() == null) {
            relacionamentoGrade.setPreco(0.0);
        }

        // When the flag is false, ativo is left as it was, including null.
        if (setaAtivoTrue) {
            relacionamentoGrade.setAtivo(true);
        }

        // Replaces the sincronizadoECF value with the result of NullUtil.booleanNotNull.
        relacionamentoGrade.setSincronizadoECF(
            NullUtil.booleanNotNull(relacionamentoGrade.getSincronizadoECF()));
    }

    /**
     * Este método Retorna uma chave prevendo somente a identidade da lista de grades de um relacionamento
     * 
     * @param rel
     * @return
     */
    private ChaveAgrupamentoColecao<Grade> chaveRelacionamento(
            RelacionamentoGrade rel){
        // The key ignores id, price and descriptions, so two relationships with the same grades
        // count as the same relationship in validation and in the merge.
        return new ChaveAgrupamentoColecao<Grade>(rel.getGrades());
    }

    /**
     * @see com.ats.basico.view.helper.PopupRelacionamentoGradeHelper.PopupRelacionamentoGradeProvider#retornaRelacsGradesUtilizados(List)
     * @param relacionamentos
     * @return
     */
    public Collection<RelacionamentoGrade> retornaRelacsGradesUtilizados(
            Collection<RelacionamentoGrade> relacionamentos){
        // The raw cast means a collection that is not a List makes this throw ClassCastException
        // before the provider is called.
        return getProvider().retornaRelacsGradesUtilizados((List) relacionamentos);
    }

    /**
     * DelegateMethod. Este método responsável por chamar o provider e pegar o produto.
     * 
     * @return
     */
    protected Pojo getPojo() {
        // Nothing is cached: every call asks the provider, so all steps act on whatever product
        // the provider holds at that moment.
        return getProvider().getPojo();
    }

    /**
     * Normal setters of the attribute relacionamentosJaRealizados
     * 
     * @param relacionamentosJaRealizados
     */
    public void setRelacionamentosJaRealizados(
            Collection<RelacionamentoGrade> relacionamentosJaRealizados) {
        this.relacionamentosJaRealizados = relacionamentosJaRealizados;
    }

    /**
     * Normal getters of the attribute relacionamentosJaRealizados
     * 
     * @return
     */
    public Collection<RelacionamentoGrade> getRelacionamentosJaRealizados() {
        return relacionamentosJaRealizados;
    }

    /**
     * Normal setters of the attribute relacionamentosEscolhido
     * 
     * @param relacionamentosEscolhido
     */
    public void setRelacionamentosEscolhido(String relacionamentosEscolhido) {
        this.relacionamentosEscolhido = relacionamentosEscolhido;
    }

    /**
     * Normal getters of the attribute relacionamentosEscolhido
     * 
     * @return
     */
    public String getRelacionamentosEscolhido() {
        return relacionamentosEscolhido;
    }

    /**
     * Normal setters of the attribute exibiuMensagemValidacao
     * @param exibiuMensagemValidacao
     */
    public void setExibiuMensagemValidacao(boolean exibiuMensagemValidacao) {
        this.exibiuMensagemValidacao = exibiuMensagemValidacao;
    }

    /**
     * Normal getters of the attribute exibiuMensagemValidacao
     * @return the exibiuMensagemValidacao
     */
    public boolean getExibiuMensagemValidacao() {
        return exibiuMensagemValidacao;
    }

    /**
     * Normal getter of the attribute provider
     * 
     * @return provider
     */
    public PopupRelacionamentoGradeProvider<Pojo> getProvider() {
        // Every collaborator getter fails at once with ConfigurationException when its dependency
        // was not injected, instead of failing later with a NullPointerException.
        if (provider == null) {
            throw new ConfigurationException("Provider não configurado.");
        }
        return provider;
    }

    /**
     * Normal setter of the attribute provider
     * 
     * @param bean
     */
    @Override
    public void setProvider(final PopupRelacionamentoGradeProvider<Pojo> bean) {
        this.provider = bean;
    }

    /**
     * Normal getter of the attribute msgService
     * 
     * @return msgService
     */
    public MessageService getMsgService() {
        if (msgService == null) {
            throw new ConfigurationException("MessageService não configurado");
        }
        return msgService;
    }

    /**
     * Normal setter of the attribute msgService
     * 
     * @param msgService
     */
    public void setMsgService(final MessageService msgService) {
        this.msgService = msgService;
    }

    /**
     * Normal getter of the attribute relacionamentoGradeBO
     * 
     * @return relacionamentoGradeBO
     */
    public RelacionamentoGradeBO<RelacionamentoGrade> getRelacionamentoGradeBO() {
        if (relacionamentoGradeBO == null) {
            throw new ConfigurationException("BO de relacionamento de grade não informado.");
        }
        return relacionamentoGradeBO;
    }

    /**
     * Normal setter of the attribute relacionamentoGradeBO
     * 
     * @param relacionamentoGradeBO
     */
    public void setRelacionamentoGradeBO(
            final RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO) {
        this.relacionamentoGradeBO = relacionamentoGradeBO;
    }

    /**
     * Normal getters of the attribute relacionamentoGradeItemHelper
     * 
     * @return relacionamentoGradeItemHelper
     */
    public RelacionamentoGradeItemHelper<RelacionamentoGrade> getRelacionamentoGradeItemHelper() {
        if (relacionamentoGradeItemHelper == null) {
            throw new ConfigurationException(
                "O campo helper de itens de relacionamentos de grade não foi configurado corretamente!");
        }
        return relacionamentoGradeItemHelper;
    }

    /**
     * Normal setter of the attribute relacionamentoGradeItemHelper
     * 
     * @param relacionamentoGradeItemHelper
     */
    public void setRelacionamentoGradeItemHelper(
            final RelacionamentoGradeItemHelper<RelacionamentoGrade> relacionamentoGradeItemHelper) {
        this.relacionamentoGradeItemHelper = relacionamentoGradeItemHelper;
    }

    /**
     * Normal setter of the attribute gradeBO
     * 
     * @param gradeBO
     */
    public void setGradeBO(GradeBO<Grade> gradeBO) {
        this.gradeBO = gradeBO;
    }
    
    
    /**
     * Normal getters of the attribute gradeBO
     * 
     * @return
     */
    public GradeBO<Grade> getGradeBO() {
        // Only processaRelacionamentoProduto uses this, and only when it copies a persisted
        // relationship that has no product.
        if(gradeBO == null) throw new ConfigurationException("O BO de grade não foi configurado corretamente");
        return gradeBO;
    }
}
