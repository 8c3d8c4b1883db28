/*
 * Asynchronous master-detail handler for cash-account apportionment rows. Inclusion populates the
 * submitted row, validates it, and gives it a negative temporary id. It then looks up the full
 * cash account by the number held in the submitted account and appends the row to a copy of the
 * collection. Both inclusion and removal store the new collection, prepare the return value and
 * re-serialize the collection as a string. Because the serialized string is what carries the rows
 * between requests, the step order matters: set the collection first, then prepare the return,
 * then serialize.
 */
package com.ats.financeiro.view.bean.impl;

import com.ats.caixa.facade.ContaCaixaCadastroFacade;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.financeiro.model.pojo.RateioContaCaixa;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.faces.renderkit.html.util.StringSerializationUtils;
import com.ats.framework.service.validation.ValidationService;
import com.ats.framework.view.dwr.GenericAtsMestreDetalhe;

import java.util.ArrayList;

/**
 * Classe de comunicação assincrona utilizada para
 * o rateio de contas caixa
 *
 * @param <Pojo> RateioContaCaixa
 * @see RateioContaCaixa
 */
public class MestreDetalheRateioContaCaixaAtsDWR<Pojo extends RateioContaCaixa>
        extends GenericAtsMestreDetalhe<Pojo, ValidationService<Pojo>> {

    /**
     * Injected through the setter. The getter throws a ConfigurationException while it is null, so
     * inclusion fails clearly when the facade has not been configured.
     */
    private ContaCaixaCadastroFacade<ContaCaixa> contaCaixaCadastroFacade;

    public ContaCaixaCadastroFacade<ContaCaixa> getContaCaixaCadastroFacade() {
        if (contaCaixaCadastroFacade == null) {
            throw new ConfigurationException("A fachada de cadastro de contas caixas não foi configurada corretamente");
        }

        return contaCaixaCadastroFacade;
    }

    public void setContaCaixaCadastroFacade(ContaCaixaCadastroFacade<ContaCaixa> contaCaixaCadastroFacade) {
        this.contaCaixaCadastroFacade = contaCaixaCadastroFacade;
    }

    /**
     * Método utilizado para criar um pojo novo com população dos campos
     * e adição ao {@link #getColecao()}, mas primeiro
     * executa a população do {@link #getPojo()}
     * através do {@link #populaObjeto()} e
     * também verifica a validade da inclusão através do
     * {@link #validaInclusaoMestreDetalhe()}.
     *
     * Além disso, substitui a {@link ContaCaixa} rateada
     * pela conta pré-existente, usando ContaCaixa.ContaCaixa
     * como chave de busca.
     *
     * @return Se a inclusão foi feita
     */
    public Boolean incluiPojo() {
        //prepara o pojo com os dados submetidos
        populaObjeto();
        //verifica se pode incluir o pojo
        if (validaInclusaoMestreDetalhe()) {
            //inclui o pojo na coleção mestre-detalhe para operações de edição
            @SuppressWarnings("unchecked")
            ArrayList<Pojo> temporario = new ArrayList<Pojo>(getColecao());
            //gera um id temporário menor que todos os ids já existentes na coleção
            //o valor negativo serve para evitar conflitos com chaves já existentes
            long menorId = 0L;
            for (Pojo item : temporario) {
                Long idItem = item.getId();
                if (idItem != null && idItem < menorId) {
                    menorId = idItem;
                }
            }
            getPojo().setId(menorId - 1);
            // Busca os dados completos da ContaCaixa
            getPojo().setContaCaixa(getContaCaixaCadastroFacade().buscaPeloNumero(getPojo().getContaCaixa().getContaCaixa()));
            //adiciona o pojo ao mestre-detalhe
            temporario.add(getPojo());
            // The row joins a new list, not the current collection. Its id is one below the
            // smallest id already present (or −1), so it never repeats an existing id. The account it holds
            // at this point is the one returned by buscaPeloNumero, replacing the partial account
            // that was submitted.
            setColecao(temporario);
            //Prepara o retorno do método na coleção de retornos
            setRetorno(processaRetorno());
            //Salva a coleção serializada como string para manter
            //os dados da coleção durante a view
            setColecaoSerializada(StringSerializationUtils.objetoParaString(getColecao()));

            return true;
        }

        //não pôde ser incluído na coleção
        return false;
    }

    /**
     * Método utilizado para remover um item no mestre detalhes
     * pela sua chave, obtida através do ID da tabela
     * Chama o {@link #buscaElementoExistente()}
     * e o {@link #aposExclusao()}.
     * @return Se o item foi removido
     */
    public Boolean excluiPojo() {
        // The row is found by its key. When it is not found, the method returns false and leaves
        // the collection, the return value and the serialized string unchanged.
        Pojo candidato = buscaElementoExistente();
        @SuppressWarnings("unchecked")
        ArrayList<Pojo> temporario = new ArrayList<Pojo>(getColecao());

        if (candidato != null) {
            // ArrayList.remove deletes the first element equal to the candidate, according to the
            // row's equals method.
            temporario.remove(candidato);
            setColecao(temporario);

            // This runs after the new collection is stored and before it is serialized, so any
            // change it makes is included in the saved string.
            aposExclusao();

            // Sem isso as alteracoes efetuadas em memoria via manipulacao da getColecao() nao
            // sao refletidas para a atualizacao
            setColecaoSerializada(StringSerializationUtils.objetoParaString(getColecao()));
            //Prepara o retorno do método na coleção de retornos
            setRetorno(processaRetorno());

            return true;
        }

        return false;
    }
}
