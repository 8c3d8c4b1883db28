/*
 * Generic persistence contract for people, typed by a Pessoa subtype with Long keys. Subtypes such
 * as FilialDAO and VendedorDAO extend it. It groups uniqueness checks on CPF, CNPJ, code and type,
 * several search styles (paginated, optimized, lookups by code, CPF/CNPJ or description),
 * optimistic-version reads, and ECF synchronization. In synchronization, records are fetched by
 * date plus last id, reloaded by id arrays, and then marked as synchronized.
 */
package com.ats.basico.model.dao;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.auxiliar.DadoPesquisaPessoa;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.util.collection.Paginator;

import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * The Pojo bound lets subtype DAOs return their own entity type from every inherited method.
 */
public interface PessoaDAO<Pojo extends Pessoa> extends DAO<Pojo, Long> {

    /**
     * Verifica se o CPF ja foi utilizado por outra pessoa.
     *
     * @param pessoa
     * @return
     */
    public boolean isCPFRepetido(Pojo pessoa);

    /**
     * Verifica se o CNPJ ja foi utilizado por outra pessoa.
     *
     * @param pessoa
     * @return
     */
    public boolean isCNPJRepetido(Pojo pessoa);

    /**
     * Verifica se o código já está em uso.
     *
     * @param pessoa
     * @return
     */
    public boolean isCodigoRepetido(Pojo pessoa);

    /**
     * Verificar se o tipo da pessoa já está em uso
     *
     * @param pessoa
     * @return
     */
    boolean isTipoPessoaRepetido(Pojo pessoa);

    /**
     * Returns a Boolean wrapper, unlike the primitive returns of the repeat checks above.
     */
    public Boolean verificaPessoaJaUtilizada(Pojo pessoa);

    /**
     * Recupera uma pessoa peloCPF ou CNPJ, uso em cenários de pessoa precisa
     * ser unica.
     *
     * @param cpfCnpj
     * @return pessoa encontrada
     */
    public Pojo retornaPessoaPeloCpfCnpj(final String cpfCnpj);

    /**
     * Método que retorna uma lista de pessoa do tipo inserida para fazer a
     * Sincronizacao com a ECF. Vai listar as pessoas do tipo Cliente,
     * Fornecedor, Vendedor etc
     *
     * @param dataSinc
     * @param classeEntity
     * @return
     */
    Collection<Pojo> getPessoaParaSincronizacaoECF(Date dataSinc, Long ultimoId, Class classeEntity);

    /**
     * Método que retorna uma lista de pessoa do tipo inserida para fazer a
     * Sincronizacao com a ECF. Vai listar as pessoas do tipo Cliente,
     * Fornecedor, Vendedor etc. Versão 2
     *
     * @param dataSinc
     * @param classeEntity
     * @return
     */
    Collection<Pojo> getPessoaParaSincronizacaoECF_v2(Date dataSinc, Long ultimoId, Class classeEntity);

    /**
     * Accepts the framework SearchFilter and wraps results in a Paginator, as pesquisaPessoas
     * does.
     */
    public Paginator<Pojo> busca(SearchFilter filtro);

    /**
     * Recupera uma lista paginada de pessoas. passando-se a classe da pessoa a
     * pesquisa especializará na classe definida. Se nenhuma classe for
     * informada, pesquisará por todas as Pessoas
     *
     * @param filtro
     * @param classes "Lista de classes para consulta"
     * @return Paginator com coleção de pessoas
     */
    public Paginator<Pojo> pesquisaPessoas(SearchFilter filtro, Class<? extends Pessoa>... classes);

    /**
     * Metodo otimizado para pesquisar pessoas
     *
     * @param filtro
     * @return
     */
    public Paginator<DadoPesquisaPessoa> pesquisaOtimizada(final SearchFilter filtro);

    /**
     * Takes the code as a String, matching the String returned by retornaUltimoCodigo.
     */
    public Pojo buscaPeloCodigo(String codigo);

    /**
     * registerPerPage caps how many matches come back for the CPF/CNPJ fragment.
     */
    List<Pojo> lookupCpfCnpj(String cpfCnpj, final int registerPerPage);

    /**
     * Recupera a versão da pessoa para validação de erro de concorrencia entre
     * a diferença da entidade carregada e a que está na base
     */
    public Date versionPessoa(Long id);

    /**
     * Recupera os dados que serão utilizados na tela ao mostrar os detalha de
     * uma pessoa
     */
    public DadoPesquisaPessoa dadosPesquisaPessoa(Long id);

    /**
     * Retorna código e descrição podendo filtrar pelo tipo de pessoa
     *
     * @param descricao
     * @param classes
     * @return
     */
    public List<ChaveValor<Long, String>> buscaPeloCodigoDescricaoSemelhate(String descricao, Class... classes);

    /**
     * Takes an array of ids, used to reload a specific set of people.
     */
    public List<Pojo> buscaPessoaPeloIds(Long[] ids);

    /**
     * Returns the last code as a String, so any increment is the caller's job.
     */
    public String retornaUltimoCodigo();

    /**
     * Final step of the ECF cycle: takes the ids of people already sent and marks them
     * synchronized.
     */
    public void marcaPessoaComoSincronizadoECF(Collection<Long> ids);

}
