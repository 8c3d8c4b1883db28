/*
 * Reads the audit tables (Hibernate Envers): the audited classes, the revisions of a class in a
 * period or of one record, a record's state in a revision and the kinds of change it went through.
 */
package com.ats.auditoria.model.dao;

import com.ats.auditoria.model.pojo.auxiliar.DadoRevisao;
import com.ats.auditoria.model.pojo.auxiliar.LinhaLog;
import com.ats.auditoria.model.pojo.filtro.ConsultaLogFilter;

import java.util.Collection;
import java.util.List;

import org.hibernate.envers.RevisionType;

public interface AuditoriaDAO {

	/**
	 * @return classes mapeadas que são auditadas
	 */
	Collection<Class<?>> classesAuditadas();

	/**
	 * @return linhas do log, da revisão mais recente para a mais antiga
	 */
	List<LinhaLog> listaLinhas(ConsultaLogFilter filtro, int inicio, int quantidade);

	int contaLinhas(ConsultaLogFilter filtro);

	/**
	 * @return números das revisões do registro, em ordem crescente
	 */
	List<Number> revisoes(Class<?> classe, Long id);

	/**
	 * @return estado do registro na revisão (também na de exclusão), ou null quando ele não está nela
	 */
	DadoRevisao buscaRevisao(Class<?> classe, Long id, Number revisao);

	/**
	 * @return tipos das alterações que o registro sofreu
	 */
	Collection<RevisionType> tiposRevisao(Class<?> classe, Long id);

	boolean isAuditada(Class<?> classe);

}
