/*
 * Declares data access for RelacionamentoGrade records, generic over a subtype Pojo that most list
 * and lookup methods return. The repeated-reference and reference lookups return the base
 * RelacionamentoGrade instead, and unlike SecaoDAO this contract does not extend the shared DAO
 * base.
 */
package com.ats.basico.model.dao.itemestoque;

import com.ats.basico.model.pojo.itemestoque.Grade;
import com.ats.basico.model.pojo.itemestoque.PerfilGrade;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.model.pojo.ChaveValor;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface RelacionamentoGradeDAO< Pojo extends RelacionamentoGrade > {

	public List< Pojo > listaPorGrades( Pojo pojo );

	public Collection< Pojo > listaRelacionamentosAtuais( Produto produto );
	
	public Collection< Pojo > listaRelacionamentosAtuais( PerfilGrade perfilGrade );
	
	public List< Pojo > listaRelacionamentosAtuais();

	public List< Pojo > listaRelacionamentosPorGrade( Grade grade );

	public boolean relacionamentoGradeJaMovimentado( RelacionamentoGrade relacionamentoGrade );
	
	/**
	 * Batch overload of the check above: it takes a list of ids and answers with a list of Long
	 * rather than one boolean per record.
	 */
	public List< Long > relacionamentoGradeJaMovimentado( List< Long > listaIdsRelacionamentoGrade );

	public List< String > listaReferenciasRepetidas( List< String > listaReferencias, Long idPerfil );

	public List< RelacionamentoGrade > listaGradesReferenciasRepetidas( Produto produto );

	public RelacionamentoGrade buscaPorReferencia( String referencia );

	public Map<Long , ChaveValor<String, String>> getDescricoes(Produto produto);

	public List<Pojo> buscaPorIds( Collection< Long > ids );

	public Long retornaMaxIdRelacionamentoGrade();

    public void marcaComoSincronizadoECF( Collection< Long > listaIdsSincronizados );
}
