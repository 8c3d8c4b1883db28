/*
 * Asynchronous master-detail handler for cost-center apportionment rows. Inclusion populates the
 * submitted row, validates it, and gives it a negative temporary id. It then replaces the row's
 * cost center with the full record from the cadastro facade and appends the row to a copy of the
 * collection. Both inclusion and removal store the new collection, prepare the return value and
 * re-serialize the collection as a string. That serialized string is what keeps the rows across
 * requests in the view.
 */
package com.ats.financeiro.view.bean.impl;

import com.ats.financeiro.model.pojo.CentroCusto;
import com.ats.financeiro.model.pojo.RateioCentroCusto;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.faces.renderkit.html.util.StringSerializationUtils;
import com.ats.framework.service.validation.ValidationService;
import com.ats.framework.view.dwr.GenericAtsMestreDetalhe;

import java.util.ArrayList;

/**
 * Classe de comunicação assincrona utilizada para
 * o rateio de centros de custo
 *
 * @param <Pojo> RateioCentroCusto
 * @see RateioCentroCusto
 */
public class MestreDetalheRateioCentroCustoAtsDWR<Pojo extends RateioCentroCusto>
        extends GenericAtsMestreDetalhe<Pojo, ValidationService<Pojo>> {

    /**
     * Injected through the setter. Unlike the account version, the getter returns it without any
     * null check.
     */
    private CadastroFacade<CentroCusto> centroCustoCadastroFacade;

    public CadastroFacade<CentroCusto> getCentroCustoCadastroFacade() {
        return centroCustoCadastroFacade;
    }

    public void setCentroCustoCadastroFacade(CadastroFacade<CentroCusto> centroCustoCadastroFacade) {
        this.centroCustoCadastroFacade = centroCustoCadastroFacade;
    }

    /**
     * Método utilizado para criar um pojo novo com população dos campos
     * e adição ao {@link #getColecao()}, mas primeiro
     * executa a população do {@link #getPojo()}
     * através do {@link #populaObjeto()} e
     * também verifica a validade da inclusão através do
     * {@link #validaInclusaoMestreDetalhe()}.
     *
     * Além disso, substitui o {@link CentroCusto} rateado
     * pelos dados completos obtidos na fachada de cadastro.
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
            //gera um id temporário menor que todos os ids já presentes na coleção
            //o valor negativo serve para evitar conflitos com chaves já existentes
            long menorId = 0L;
            for (Pojo item : temporario) {
                Long idItem = item.getId();
                if (idItem != null && idItem < menorId) {
                    menorId = idItem;
                }
            }
            getPojo().setId(menorId - 1);
            // Busca os dados completos do CentroCusto
            getPojo().setCentroCusto(getCentroCustoCadastroFacade().busca(getPojo().getCentroCusto()));
            //adiciona o pojo ao mestre-detalhe
            temporario.add(getPojo());
            // The row is added to a new list rather than to the current collection. Its id is one
            // below the lowest id already present, so it never repeats a remaining row's id.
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
        // the collection, the return value and the serialized string untouched.
        Pojo candidato = buscaElementoExistente();
        @SuppressWarnings("unchecked")
        ArrayList<Pojo> temporario = new ArrayList<Pojo>(getColecao());

        if (candidato != null) {
            // ArrayList.remove deletes the first element equal to the candidate, using the row's
            // equals method.
            temporario.remove(candidato);
            setColecao(temporario);

            // This runs before re-serialization, so anything it changes on the collection is
            // captured in the serialized string.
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
