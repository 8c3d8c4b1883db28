/*
 * Declares the Long-keyed persistence contract for Usuario and its subclasses, extending the
 * generic DAO with lookups by login, name, ids, profile and Filial, password queries, and ECF
 * synchronization queries and marking. Implementations bind Pojo to a concrete Usuario type, and
 * most queries return that bound type.
 */
package com.ats.framework.model.dao.acesso;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.acesso.PerfilAcesso;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.resulthgestor.model.entity.UsuarioResulthGestor;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public interface UsuarioDAO<Pojo extends Usuario> extends DAO<Pojo, Long> {
	boolean existeLogin(String login);

	boolean isUsuarioRepetido(Pojo pojo);

	Pojo buscaPeloLogin(String login);

	Pojo buscaPeloNome(String nome);

	String senhaAtual(Pojo pojo);

	void merge(Pojo usuario);

	/**
	 * Returns the base Usuario type rather than Pojo, unlike most lookups here;
	 * quantidadeASincronizarECF takes the same two arguments and returns a count instead.
	 */
	Collection<Usuario> getUsuariosOperadoresParaSincronizacaoECF(Date dataUltimaSincronizacao, Long configuracaoEquipamentoId);

	Boolean verificaUsuarioJaUtilizado(Usuario user);

	Collection<Pojo> getUsuariosOperadoresFilial(Filial filial);

	Collection<Pojo> getUsuariosOperadoresFilialCaixaAberto(Filial filial);

	Collection<Pojo> getUsuariosTransferenciaBancaria();

	List<Pojo> getUsuariosSubCaixa(Long registroId);

	List<Pojo> getUsuariosGerentes();

	void clean();

	List<Pojo> listaUsuariosPerfil(PerfilAcesso perfil);

	public Boolean getPossuiAcessoCentroDistribuicao(Usuario usuarioId);

	public List<Pojo> getUsuarios(Filial filial);

	public Collection<Pojo> getUsuariosFilial(Filial filialOpc);

	public List<Pojo> listaUsuariosNaoBloqueados();

	public Boolean getDeveSalvarFiltroUsuario(Long filial);

	/**
	 * The element type is UsuarioResulthGestor, which does not depend on the Pojo binding.
	 */
	public List<UsuarioResulthGestor> buscaUsuariosGerentesResulthGestor(Date data);

	public List<Pojo> buscaUsuarioPeloIds(Long[] ids);

	/**
	 * Takes bare Long keys rather than entities, unlike most other methods here.
	 */
	public void marcaComoSincronizadoECF(Collection<Long> usuariosId);

	boolean verificaSenhaCancPdv(String senha);

	String senhaCancPdvAtual(Pojo pojo);

	Integer quantidadeASincronizarECF(Date dataUltimaSincronizacao, Long configuracaoEquipamentoId);

}
