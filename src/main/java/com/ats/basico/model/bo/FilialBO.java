/*
 * Declares branch operations on top of the person and display contracts. It covers tax-regime
 * checks over all branches, ECF synchronization by date, branch codes, address validation through
 * a ValidationDSL, logos, CPF/CNPJ lists, and export of branches changed after a date as
 * FilialResulthGestor entities.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.Cnae;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.model.pojo.impl.Imagem;
import com.ats.framework.util.ValidationDSL;
import com.ats.resulthgestor.model.entity.FilialResulthGestor;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public interface FilialBO<Pojo extends Filial> extends PessoaBO<Pojo>, ExibicaoBO<Pojo> {

	public boolean existeFilialRegimeSimples();

	public boolean existeFilialDiferenteRegimeSimples();

	public List<Estado> listaEstadosFiliais();

	public Collection<Pojo> getFiliaisParaSincronizacaoECF(Date ultimaAtualizacao);

	public boolean filialUsandoCnae(Cnae cnae);

	Collection<String> getListaCustCodes();

	 Pojo buscaPorCodigoFilial(String valor);

	void validaEnderecoFilial(ValidationDSL validation, Endereco endereco);

	/**
	 * Takes a branch id and returns its code as a String.
	 */
	String retoraCodigoFilial(Long id);


	/**
	 * Unlike the Pojo-typed methods, this and the next list return List<Filial>.
	 */
	List<Filial> listaFiliaisAtivas();

	List<Filial> listaFiliaisCentroDeDistribuicao();


	Imagem getLogomarca(Filial filial);

	Collection<String> listaCpfsCnpjs();

	boolean permiteNotaConjugada(Filial filial);

	Long quantidadeFiliaisAtivas();

	/**
	 * The parameter is named id but takes a whole Filial.
	 */
	boolean obrigaDadosContador(Filial id);

    /**
     * Returns FilialResulthGestor entities rather than Pojo.
     */
    List<FilialResulthGestor> buscaFiliaisResulthGestor(Date alteradoAposData);

	/**
	 * Ids dos registros excluídos desde a data (sincronização com o Resulth Gestor).
	 */
	Collection<Long> buscaExcluidos(Date desde);

}
