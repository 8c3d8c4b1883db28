/*
 * Data-access object for user records, built on the inherited Hibernate generic DAO: each method
 * opens a Criteria with criaCriterio or an HQL/SQL query on the current session, applies its
 * filters and returns entities, counts or projected values. The ECF sync pair,
 * getUsuariosOperadoresParaSincronizacaoECF and quantidadeASincronizarECF, apply the same filters,
 * so one returns the rows the other counts. buscaUsuariosGerentesResulthGestor flattens
 * user/branch join rows into one transfer object per user. verificaUsuarioJaUtilizado counts
 * references to a user across many other entities. No state is kept between calls beyond the
 * session the parent class supplies.
 */
package com.ats.framework.model.dao.acesso.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.dao.acesso.UsuarioDAO;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.pojo.acesso.PerfilAcesso;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.resulthgestor.model.entity.UsuarioResulthGestor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.Query;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Generic over Pojo so subclasses of Usuario can reuse every query, with Long as the identifier
 * type passed to HibernateGenericDAO.
 */
public class UsuarioDAOImpl<Pojo extends Usuario> extends HibernateGenericDAO<Pojo, Long> implements
		UsuarioDAO<Pojo> {

	private static final long serialVersionUID = 8714269379123582235L;

	private static final Logger logger = LoggerFactory.getLogger(UsuarioDAOImpl.class);

	
	@Override
	public boolean isUsuarioRepetido(Pojo pojo) {
		// Combines an equality on login with the id restriction produced by diferenteOpcional,
		// then asks the inherited verificaExistencia whether any row meets both.
		AtsCriterionFactory crit = new AtsCriterionFactory()
			.igual("login", pojo.getLogin())
			.diferenteOpcional("id", pojo.getId());
		return verificaExistencia(crit.criterios());
	}


	public Pojo buscaPeloLogin(String login) {
		// The login goes through NullUtil.stringNotNull and then toUpperCase, so only rows whose
		// stored login equals the uppercase form match: "maria" looks for "MARIA".
		AtsCriterionFactory crit = new AtsCriterionFactory()
		.igual("login", NullUtil.stringNotNull(login).toUpperCase());
		
		List<Pojo> lista = listaPorCriterio(1, crit.criterios());
		// Only the first element of the returned list is used, and the result is null when the
		// list is empty.
		return !NullUtil.isEmpty(lista) ? lista.iterator().next() : null;
	}

	/**
	 * Same first-match pattern as buscaPeloLogin, but the name is compared with textoSemelhante
	 * instead of exact equality and without uppercasing.
	 */
	public Pojo buscaPeloNome(String nome) {
		AtsCriterionFactory crit = new AtsCriterionFactory()
		.textoSemelhante("nome", nome);
		
		List<Pojo> lista = listaPorCriterio(1, crit.criterios());
		return !NullUtil.isEmpty(lista) ? lista.iterator().next() : null;
	}

    /**
     * Reads only the stored senha column for the pojo's id instead of loading the entity, and
     * returns null when no row has that id.
     */
    public String senhaAtual(final Pojo pojo){
        return (String) criaCriterio()
                .add(Restrictions.eq("id", pojo.getId()))
                .setProjection(Projections.groupProperty("senha"))
                .uniqueResult();
    }
    
    @Override
    public Collection<Usuario> getUsuariosOperadoresParaSincronizacaoECF(Date version, Long idFilial) {
        
    	// The join to filiais is created only when a positive branch id is given, and the
    	// filial.id condition below needs that alias, so both checks must keep the same test.
    	Criteria criteria = criaCriterio();
    	
        if(NullUtil.longNotNull(idFilial) > 0){
           criteria.createAlias("filiais", "filial");
        }
        
        // Cashier operators whose version is later than the given date, so only users changed
        // since the last sync are returned.
        AtsCriterionFactory crit = new AtsCriterionFactory()
                                         .naoNulo("id")
                                         .igual("operadorCaixa", true)
                                         .maior("version", version);
        
        if(NullUtil.longNotNull(idFilial) > 0){
            crit.igual("filial.id", idFilial);
        }
    	
        crit.preenche(criteria);
        
        // The rows are copied into an ArrayList and then cast to a raw Collection, so Pojo results
        // can be returned as Collection<Usuario>.
        List<Pojo> lista = new ArrayList<Pojo>(criteria.list());
        
        return (Collection)lista;
    }

	@Override
	public Collection<Pojo> getUsuariosOperadoresFilial(Filial filial) {
		// The inner join to filiais can give one row per matching branch, and DISTINCT_ROOT_ENTITY
		// collapses those rows into one user entity each.
		Criteria criteria = criaCriterio();
	    criteria.createAlias("filiais", "filial");
	    criteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
	    
	    // The filial condition compares the joined alias with the given entity, so filial must be
	    // a persistent instance with an id.
	    AtsCriterionFactory crit = new AtsCriterionFactory()
	                                     .naoNulo("id")
	                                     .igual("operadorCaixa", true)
	                                     .igual("filial", filial);
		crit.preenche(criteria);
	    return criteria.list();
	}

	@Override
	public Collection<Pojo> getUsuariosFilial(Filial filial) {
	    // Same join and de-duplication as getUsuariosOperadoresFilial, without the
	    // cashier-operator condition.
	    Criteria criteria = criaCriterio();
	    criteria.createAlias("filiais", "filial");
	    criteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);

	    AtsCriterionFactory crit = new AtsCriterionFactory()
	                                     .naoNulo("id")
	                                     .igual("filial", filial);
		crit.preenche(criteria);
	    return criteria.list();
	}
	
	@Override
	public Collection<Pojo> getUsuariosOperadoresFilialCaixaAberto(Filial filial) {
		// Users reached through cash-register openings that are still open (fechado false) at the
		// given branch, restricted to unblocked cashier operators.
		final StringBuilder hql = new StringBuilder();
		hql.append("SELECT user FROM AberturaCaixa caixa		");
		hql.append("	JOIN caixa.usuario user              	");
		hql.append("	JOIN caixa.filial filial	    	   	");
		hql.append(" WHERE user.bloqueado = false		       	");
		hql.append(" AND user.operadorCaixa = true	 	      	");
		hql.append(" AND caixa.fechado = false		 	      	");
		hql.append(" AND filial.id = :idFilial		 	      	");
		Query query = getSession().createQuery(hql.toString());
		// With MANUAL flush, pending changes in the session are not flushed before this read, so
		// unsaved edits do not affect the result.
		query.setFlushMode(FlushMode.MANUAL);
		// filial must not be null, because its id is read here to bind the parameter.
		query.setParameter("idFilial", filial.getId());
		
		return query.list();
	}
	
	@Override
	public Collection<Pojo> getUsuariosTransferenciaBancaria(){
		// Distinct users who appear on at least one bank transfer, sorted by name; an empty result
		// becomes a non-null collection through NullUtil.collectionNotNull.
		StringBuilder hql = new StringBuilder()
			.append("Select distinct user From TransferenciaBancaria transf ")
			.append(" Join transf.usuario user ")
			.append(" Order by user.nome Asc ");

		final Query query = getSession().createQuery(hql.toString());
		query.setFlushMode(FlushMode.MANUAL);
		
		return NullUtil.collectionNotNull(query.list());	
	}
	
	
	/**
	 * Returns true as soon as any entity holds a reference to usu. All queries are built first,
	 * and Hibernate runs each one only when uniqueResult is called below, so the checks after the
	 * first positive count never reach the database.
	 */
	public Boolean verificaUsuarioJaUtilizado(Usuario usu) {

		// Each query counts rows pointing to the user; where an entity has two user columns, an OR
		// covers both under the same parameter.
		String hqlRevisaoEntidade = "select Count(p.id) from RevisaoEntidade p where (p.usuario = :param1)";
		final org.hibernate.Query qRevisaoEntidade = getSession().createQuery(hqlRevisaoEntidade);
		qRevisaoEntidade.setEntity("param1", usu);

		String hqlFilial = "select Count(p.id) from Filial p where (p.usuarioGerenteLoja = :param1)";
		final org.hibernate.Query qFilial = getSession().createQuery(hqlFilial);
		qFilial.setEntity("param1", usu);

		String hqlCobrancaBancaria = "select Count(p.id) from CobrancaBancaria p where (p.usuarioBoleto = :param1) or (p.usuarioRemessa = :param1)";
		final org.hibernate.Query qCobrancaBancaria = getSession().createQuery(hqlCobrancaBancaria);
		qCobrancaBancaria.setEntity("param1", usu);

		String hqlDepositoCheque = "select Count(p.id) from DepositoCheque p where (p.usuario = :param1)";
		final org.hibernate.Query qDepositoCheque = getSession().createQuery(hqlDepositoCheque);
		qDepositoCheque.setEntity("param1", usu);

		String hqlMovimentoBancario = "select Count(p.id) from MovimentoBancario p where (p.usuario = :param1) or (p.usuarioConciliacao = :param1)";
		final org.hibernate.Query qMovimentoBancario = getSession().createQuery(hqlMovimentoBancario);
		qMovimentoBancario.setEntity("param1", usu);

		String hqlOcorrenciaCheque = "select Count(p.id) from OcorrenciaCheque p where (p.usuario = :param1)";
		final org.hibernate.Query qOcorrenciaCheque = getSession().createQuery(hqlOcorrenciaCheque);
		qOcorrenciaCheque.setEntity("param1", usu);

		String hqlAcertoEstoque = "select Count(p.id) from AcertoEstoque p where (p.usuario = :param1)";
		final org.hibernate.Query qAcertoEstoque = getSession().createQuery(hqlAcertoEstoque);
		qAcertoEstoque.setEntity("param1", usu);

		String hqlInicioEstoque = "select Count(p.id) from InicioEstoque p where (p.usuario = :param1)";
		final org.hibernate.Query qInicioEstoque = getSession().createQuery(hqlInicioEstoque);
		qInicioEstoque.setEntity("param1", usu);

		String hqlInventario = "select Count(p.id) from Inventario p where (p.usuario = :param1)";
		final org.hibernate.Query qInventario = getSession().createQuery(hqlInventario);
		qInventario.setEntity("param1", usu);

		String hqlSerial = "select Count(p.id) from Serial p where (p.usuario = :param1)";
		final org.hibernate.Query qSerial = getSession().createQuery(hqlSerial);
		qSerial.setEntity("param1", usu);

		String hqlTransferenciaEstoque = "select Count(p.id) from TransferenciaEstoque p where (p.usuarioOrigem = :param1) or (p.usuarioDestino = :param1)";
		final org.hibernate.Query qTransferenciaEstoque = getSession().createQuery(hqlTransferenciaEstoque);
		qTransferenciaEstoque.setEntity("param1", usu);
		
		String hqlItemNotaTemporaria = "select Count(p.id) from ItemNotaTemporaria p where (p.usuario = :param1)";
		final org.hibernate.Query qItemNotaTemporaria = getSession().createQuery(hqlItemNotaTemporaria);
		qItemNotaTemporaria.setEntity("param1", usu);

		String hqlCredito = "select Count(p.id) from Credito p where (p.usuario = :param1)";
		final org.hibernate.Query qCredito = getSession().createQuery(hqlCredito);
		qCredito.setEntity("param1", usu);

		String hqlLiquidacaoCredito = "select Count(p.id) from LiquidacaoCredito p where (p.usuario = :param1)";
		final org.hibernate.Query qLiquidacaoCredito = getSession().createQuery(hqlLiquidacaoCredito);
		qLiquidacaoCredito.setEntity("param1", usu);

		String hqlMovimentoDocumento = "select Count(p.id) from MovimentoDocumento p where (p.usuario = :param1)";
		final org.hibernate.Query qMovimentoDocumento = getSession().createQuery(hqlMovimentoDocumento);
		qMovimentoDocumento.setEntity("param1", usu);
		
		String hqlFavoritoRelatorio = "select Count(p.id) from FavoritoRelatorio p where (p.usuario = :param1)";
		final org.hibernate.Query qFavoritoRelatorio = getSession().createQuery(hqlFavoritoRelatorio);
		qFavoritoRelatorio.setEntity("param1", usu);

		String hqlRelatorio = "select Count(p.id) from Relatorio p where (p.usuario = :param1)";
		final org.hibernate.Query qRelatorio = getSession().createQuery(hqlRelatorio);
		qRelatorio.setEntity("param1", usu);
		
		String hqlContestacao = "select Count(p.id) from Contestacao p where (p.usuario = :param1)";
		final org.hibernate.Query qContestacao = getSession().createQuery(hqlContestacao);
		qContestacao.setEntity("param1", usu);
		
		String hqlImportacaoExtrato = "select Count(p.id) from ImportacaoExtrato p where (p.usuario = :param1)";
		final org.hibernate.Query qImportacaoExtrato = getSession().createQuery(hqlImportacaoExtrato);
		qImportacaoExtrato.setEntity("param1", usu);
		
		String hqlAberturaCaixa = "select Count(p.id) from AberturaCaixa p where (p.usuario = :param1)";
		final org.hibernate.Query qAberturaCaixa = getSession().createQuery(hqlAberturaCaixa);
		qAberturaCaixa.setEntity("param1", usu);

		String hqlFechamentoCaixa = "select Count(p.id) from FechamentoCaixa p where (p.usuarioResponsavel = :param1)";
		final org.hibernate.Query qFechamentoCaixa = getSession().createQuery(hqlFechamentoCaixa);
		qFechamentoCaixa.setEntity("param1", usu);
		
		String hqlSangriaSuprimentoCaixa = "select Count(p.id) from SangriaSuprimentoCaixa p where (p.usuarioResponsavel = :param1)";
		final org.hibernate.Query qSangriaSuprimentoCaixa = getSession().createQuery(hqlSangriaSuprimentoCaixa);
		qSangriaSuprimentoCaixa.setEntity("param1", usu);
		
		String hqlUsuarioPedidoDevolucao = "select Count(p.id) from UsuarioPedidoDevolucao p where (p.usuario = :param1)";
		final org.hibernate.Query qUsuarioPedidoDevolucao = getSession().createQuery(hqlUsuarioPedidoDevolucao);
		qUsuarioPedidoDevolucao.setEntity("param1", usu);
		
		// SubCaixa holds users in a collection, so this count joins the collection and compares
		// each element with the user instead of using a plain property.
		String hqlSubCaixa = "select Count(p.id) from SubCaixa p inner join p.usuarios u where (u = :param1)";
		final org.hibernate.Query qSubCaixa = getSession().createQuery(hqlSubCaixa);
		qSubCaixa.setEntity("param1", usu);
		
		
		// An HQL count comes back as a Long, which is why each uniqueResult is cast before the
		// comparison. A new entity that references users needs both a query above and a check in
		// this chain.
		if ((Long)qRevisaoEntidade.uniqueResult() > 0) {
			return true;
		}
		if ((Long)qFilial.uniqueResult() > 0) {
			return true;
		}
		if ((Long)qCobrancaBancaria.uniqueResult() > 0) {
			return true;
		}
		if ((Long)qDepositoCheque.uniqueResult() > 0) {
			return true;
		}
		if ((Long)qMovimentoBancario.uniqueResult() > 0) {
			return true;
		}
		if ((Long)qOcorrenciaCheque.uniqueResult() > 0) {
			return true;
		}
		if ((Long)qAcertoEstoque.uniqueResult() > 0) {
			return true;
		}
		if ((Long)qInicioEstoque.uniqueResult() > 0) {
			return true;
		}
		if ((Long)qInventario.uniqueResult() > 0) {
			return true;
		}
		if ((Long)qSerial.uniqueResult() > 0) {
			return true;
		}
		if ((Long)qTransferenciaEstoque.uniqueResult() > 0) {
			return true;
		}
		if ((Long)qItemNotaTemporaria.uniqueResult() > 0) {
			return true;
		}
		if ((Long)qCredito.uniqueResult() > 0) {
			return true;
		}
		if ((Long)qLiquidacaoCredito.uniqueResult() > 0) {
			return true;
		}
		if ((Long)qMovimentoDocumento.uniqueResult() > 0) {
			return true;
		}
		if ((Long)qFavoritoRelatorio.uniqueResult() > 0) {
			return true;
		}
		if ((Long)qRelatorio.uniqueResult() > 0) {
			return true;
		}
		if ((Long)qContestacao.uniqueResult() > 0) {
			return true;
		}
		if ((Long)qImportacaoExtrato.uniqueResult() > 0) {
			return true;
		}
		if ((Long)qAberturaCaixa.uniqueResult() > 0) {
			return true;
		}
		if ((Long)qFechamentoCaixa.uniqueResult() > 0) {
			return true;
		}
		if ((Long)qSangriaSuprimentoCaixa.uniqueResult() > 0) {
			return true;
		}
		if ((Long)qUsuarioPedidoDevolucao.uniqueResult() > 0) {
			return true;
		}
		if ((Long)qSubCaixa.uniqueResult() > 0) {
			return true;
		}
		// Reached only when every count is zero.
		return false;

	}
	
	
	/**
	 * @see UsuarioDAO#getUsuariosSubCaixa(Long)
	 * @param idSubCaixa - id do sub caixa.
	 * @return Lista de usuários
	 */
	public List<Pojo> getUsuariosSubCaixa(Long idSubCaixa) {
		// Returns the members of the sub-cash-register's usuarios collection; an id that matches
		// nothing gives an empty list.
		StringBuilder hql = new StringBuilder()
			.append("Select usuarios 					")
			.append("  From SubCaixa sub Inner join sub.usuarios usuarios ")
			.append(" where sub.id = :idSubCaixa			");
		
		final Query query = getSession().createQuery(hql.toString());
		query.setParameter("idSubCaixa", idSubCaixa);
		// MANUAL flush keeps pending session changes from being written just to run this read.
		query.setFlushMode(FlushMode.MANUAL);
		
		return query.list();
	}
	
	@Override
	public List<Pojo> getUsuariosGerentes() {
		// Users whose gerente flag is true; rows where the flag is false or null are left out by
		// the equality.
		return criaCriterio()
				.add(
					Restrictions.eq("gerente", true)
				)
				.list();
	}
	
	
	/**
	 * All users linked to the given access profile, built through the criterion factory rather
	 * than Restrictions directly.
	 */
	public List<Pojo> listaUsuariosPerfil(PerfilAcesso perfil) {
		return criaCriterio()
		.add(
			new AtsCriterionFactory()
				.igual("perfil", perfil)
				.criterio()
		).list();
	}


	@Override
	public Boolean getPossuiAcessoCentroDistribuicao(Usuario usuario) {
		
		// Counts the user's branches that are active, not blocked and marked as a distribution
		// center. Coalesce turns a null flag into false, so a branch with null ativo or null
		// centroDeDistribuicao is not counted, while a null bloqueado counts as not blocked.
		StringBuilder hql = new StringBuilder()
			.append(" Select Count(fil.id)                                 ")
			.append(" From Usuario us                                      ")
			.append(" Inner Join us.filiais fil                            ")
			.append(" Where Coalesce(fil.ativo, false)   = true            ")
			.append(" And Coalesce(fil.bloqueado, false) = false           ")
			.append(" And Coalesce(fil.centroDeDistribuicao, false) = true ")
			.append(" And us = :paramUser                                  ");
			
		Query query = getSession().createQuery(hql.toString())
				  		  		  .setParameter("paramUser", usuario);
		
		Object resultado = query.uniqueResult();
		// A null result is treated as no access; otherwise any count above zero gives true, e.g.
		// one qualifying branch gives 1 and so true.
		return resultado != null ? NullUtil.longNotNull((Long)resultado) > 0 : false;
	}


	@Override
	public List<Pojo> getUsuarios(Filial filial) {

		// Users linked to the given branch through the filiais collection. The result list is made
		// non-null with NullUtil.listNotNull.
		StringBuilder hql = new StringBuilder()
			.append(" Select us From Usuario us ")
			.append(" Inner Join us.filiais fil ")
			.append(" Where fil = :paramFilial  ");
		
		Query query = getSession().createQuery(hql.toString())
				  		  .setParameter("paramFilial", filial);
		
		return NullUtil.listNotNull(query.list());
	}
	
	@Override
	public List<Pojo> listaUsuariosNaoBloqueados() {
		// Only rows with bloqueado explicitly false are returned, so users with a null flag are
		// left out.
		return criaCriterio().
				add(
					new AtsCriterionFactory()
						.igual("bloqueado", Boolean.FALSE)
						.criterio()
				).list();
	}
	
	
	@Override
	public boolean existeLogin(String login) {
		// Compares the login exactly as given, without the uppercasing that buscaPeloLogin
		// applies, and ignores ids, so a user's own record also counts.
		return  verificaExistencia(new Criterion[]{Restrictions.eq("login", login)});
	}
	
	@Override
	public Paginator<Pojo> busca(final SearchFilter filtro) {
		
		// The extra filter is added to the object returned by ClassUtil.copiaObjeto rather than to
		// filtro itself, and the inherited paged search then runs with that object.
		final SearchFilter filtroModificado = ClassUtil.copiaObjeto(filtro);
		filtroModificado.getFiltrosAdicionais().add("-temporario: true");
		
		return super.busca(filtroModificado);
	}
	
	@Override
	public Boolean getDeveSalvarFiltroUsuario(Long idUsuario) {
		// Projects only the salvarFiltrosAbaPesquisa column; a missing user or null column gives a
		// null that NullUtil.booleanNotNull converts before returning.
		return NullUtil.booleanNotNull(
				(Boolean)criaCriterio()
					.add(new AtsCriterionFactory().igual("id", idUsuario).criterio())
					.setProjection(Projections.property("salvarFiltrosAbaPesquisa")).uniqueResult()
			);
	}

	
	@Override
	@SuppressWarnings("unchecked")
	public List<UsuarioResulthGestor> buscaUsuariosGerentesResulthGestor(final Date version) {
		// The projection yields one Object[] per user/branch pair, with indices 0 to 6 being id,
		// version, nome, login, senha, branch id and usaGestor. Because createAlias uses an inner
		// join, users without any branch are not returned.
		final List<Object[]> dados = (List<Object[]>)getSessao()
				.createCriteria(getPersistentClass(), "pojo")
				.createAlias("pojo.filiais", "fil")
				.setProjection(
					Projections.projectionList()
						.add(Projections.property("pojo.id"))
						.add(Projections.property("pojo.version"))
						.add(Projections.property("pojo.nome"))
						.add(Projections.property("pojo.login"))
						.add(Projections.property("pojo.senha"))
						.add(Projections.property("fil.id"))
						.add(Projections.property("pojo.usaGestor"))
				)
				.add(new AtsCriterionFactory().maior("pojo.version", version).criterio())
				.list();

		// A LinkedHashMap keyed by user id merges the repeated rows of one user while keeping the
		// order in which users first appear.
		final Map<Long, UsuarioResulthGestor> map = new LinkedHashMap<Long, UsuarioResulthGestor>();
		
		for (final Object[] obj : NullUtil.listNotNull(dados)) {
			
			final Long chave = NullUtil.longNotNull((Long) obj[0]);
			
			// The first row of a user fills the transfer object, and later rows of the same user
			// only add their branch.
			if(!map.containsKey(chave)) {
				final UsuarioResulthGestor user = new UsuarioResulthGestor();
				user.setChaveERP(NullUtil.longNotNull((Long) obj[0]));
				user.setVersionERP((Date) obj[1]);
				user.setNome(NullUtil.stringNotNull(obj[2]));
				user.setLogin(NullUtil.stringNotNull(obj[3]));
				user.setSenha(NullUtil.stringNotNull(obj[4]));
				user.setIdFiliais(new ArrayList<String>());
				user.setUsaGestor(NullUtil.booleanNotNull((Boolean) obj[6]));
				map.put(chave, user);
			}
			
			// Every row, including the first, appends its branch id as text. Example: rows (7,
			// ..., 1) and (7, ..., 3) give one object for user 7 with idFiliais ["1", "3"].
			map.get(chave).getIdFiliais().add(NullUtil.stringNotNull(obj[5]));
		}
		
		return new ArrayList<UsuarioResulthGestor>(map.values());
	}


	/**
	 * Busca a lista de objetos por ids. 
	 *
	 * @param idsSincronizar
	 * @return lista de objetos do pojo.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Pojo> buscaUsuarioPeloIds(Long[] idsSincronizar) {
		
		// Loads the users whose id is among idsSincronizar; DISTINCT_ROOT_ENTITY removes repeated
		// root entities, and an empty result becomes a non-null list.
		final Criteria criteria = criaCriterio().add(new AtsCriterionFactory().dentre("id", idsSincronizar).criterio())
				 								.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
		
		return NullUtil.listNotNull(criteria.list());
	}


	@Override
	public void marcaComoSincronizadoECF(Collection<Long> ids) {
		
		// Returns at once when NullUtil.isEmpty reports no ids, so no UPDATE with an empty IN list
		// is sent.
		if(NullUtil.isEmpty(ids))
		{
			return;
		}
		
		// A native SQL UPDATE goes straight to the table and skips the session, so Usuario
		// entities already loaded keep their old sincronizadoECF value until they are reloaded.
		Query query = getSessao().createSQLQuery(
				"UPDATE Usuario SET sincronizadoECF = :sincronizadoECF  "+
				"WHERE id in :ids                                     "
			);
		
		query.setParameter("sincronizadoECF", true);
		// setParameterList expands the collection into the IN list, one bind value per id.
		query.setParameterList("ids", ids);
		query.executeUpdate();
	}
	
	public boolean verificaSenhaCancPdv(String senhaCancelaPdv) {
		// uniqueResult requires at most one user with this cancellation password; Hibernate throws
		// NonUniqueResultException when several match.
		final Usuario criteria = (Usuario) criaCriterio()
				.add(new AtsCriterionFactory().igual("senhaCancelaPdv", senhaCancelaPdv).criterio()).uniqueResult();
		
		// True only when a user was found and the stored password is not empty according to
		// NullUtil.isEmpty.
		if(criteria != null && !NullUtil.isEmpty(criteria.getSenhaCancelaPdv())) return true;
		
		return false;
	}
	
	public String senhaCancPdvAtual(final Pojo pojo) {
		

		// Looks for another user with the same cancellation password as pojo, and returns that
		// password when one exists, otherwise null. As in verificaSenhaCancPdv, more than one
		// match makes uniqueResult throw.
		final Usuario criteria = (Usuario) criaCriterio()
				.add(new AtsCriterionFactory().diferente("id", pojo.getId())
											  .igual("senhaCancelaPdv", pojo.getSenhaCancelaPdv())
											  .criterio())
				.uniqueResult();
		
		if(criteria != null && criteria.getSenhaCancelaPdv() != null) return criteria.getSenhaCancelaPdv();
		
		return null;
	}

	
	/**
	 * @see UsuarioDAO#quantidadeASincronizarECF(Date, Long)
	 */
	@Override
	public Integer quantidadeASincronizarECF(Date version, Long idFilial) {
		
		// Applies the same join and filters as getUsuariosOperadoresParaSincronizacaoECF, so the
		// count matches the list that method returns; changes to one need the same changes in the
		// other.
		Criteria criteria = criaCriterio();
    	
        if(NullUtil.longNotNull(idFilial) > 0){
           criteria.createAlias("filiais", "filial");
        }
        
        AtsCriterionFactory crit = new AtsCriterionFactory()
                                         .naoNulo("id")
                                         .igual("operadorCaixa", true)
                                         .maior("version", version);
        
        if(NullUtil.longNotNull(idFilial) > 0){
            crit.igual("filial.id", idFilial);
        }
    	
        crit.preenche(criteria);
        
        // The rowCount projection replaces the entity result with a single Long count.
        criteria.setProjection(Projections.rowCount());
        
        // The Long count is narrowed to int, and values above Integer.MAX_VALUE would wrap around.
        return (int)((Long)criteria.uniqueResult()).longValue();
	}

}
