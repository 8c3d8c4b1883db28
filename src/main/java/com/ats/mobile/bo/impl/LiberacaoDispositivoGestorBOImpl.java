/*
 * Manages records that release a user on a filial for the device manager. preparaGravacao derives
 * two uppercase SHA-1 tokens, one from the user's id, name and login and one from the filial's
 * unformatted CNPJ/CPF, and preencheDefaults runs it early so valida finds both tokens set.
 * inicializaParaExibicao loads the user and filial and builds the pipe-separated QR code text.
 * After an insert the user's usaGestor flag is set to true, and after a successful delete to
 * false. DecoratorFactory, AcessoService and UsuarioBO come in through setters, and their getters
 * throw ConfigurationException when unset.
 */
package com.ats.mobile.bo.impl;

import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.CNPJCPFUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.mobile.bo.LiberacaoDispositivoGestorBO;
import com.ats.mobile.dao.LiberacaoDispositivoGestorDAO;
import com.ats.mobile.model.pojo.LiberacaoDispositivoGestor;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * Bo referente a {@link LiberacaoDispositivoGestor}.
 *
 * @param <Pojo>
 */
public class LiberacaoDispositivoGestorBOImpl<Pojo extends LiberacaoDispositivoGestor> extends GenericBO<Pojo, Long>
    implements LiberacaoDispositivoGestorBO<Pojo>, ExibicaoBO<Pojo> {

	private static final long serialVersionUID = 5623999292899651546L;

	private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;

	private AcessoService<Permissao> acessoService;

	private UsuarioBO<Usuario> usuarioBO;

	@Override
	public void inicializaParaExibicao(Pojo pojo) {

		if (pojo == null) {
			return;
		}

		// Both associations are initialized before formataQrcode reads their fields.
		PersistentUtil.inicializa(pojo.getUsuario());
		PersistentUtil.inicializa(pojo.getFilial());

		// A QR code already stored is kept; one is only built when the field is empty.
		if (NullUtil.isEmpty(pojo.getQrcode())) {
			pojo.setQrcode(formataQrcode(pojo));
		}

	}

	/**
	 * Formata os dados da conexao para o Qrcode.
	 * 
	 * Assim devendo ser lido pelo aplicativo: "cnpjFilial|nomeFilial|tokenEmpresa|
	 * tenantid|idUsuario|nomeUsuario|loginUsuario|passwordUsuario"
	 * 
	 * @param pojo
	 * @return String
	 */
	private String formataQrcode(Pojo pojo) {

		// Without filial or user there is nothing to encode, so the field stays empty.
		if (pojo == null || pojo.getFilial() == null || pojo.getUsuario() == null) {
			return null;
		}

		PessoaDecorator pessoaDecorator = decora(pojo.getFilial());
		String cnpjCpf = null;
		// When the filial yields no decorator, cnpjCpf stays null and StringBuilder writes the
		// text "null" as the first field.
		if (pessoaDecorator != null) {
			cnpjCpf = CNPJCPFUtil.removeFormatacao(pessoaDecorator.getCpfCnpj());
		}

		StringBuilder qrcode = new StringBuilder();
		// Eight fields joined by "|" in the order the app parses them, e.g. filial "Loja", tenant
		// 3, user id 7 gives "<cnpj>|Loja|<tokenEmpresa>|3|7|<nome>|<login>|<senha>".
		qrcode.append(cnpjCpf).append("|")
		    .append(pojo.getFilial().getNome()).append("|")
		    .append(pojo.getTokenEmpresa()).append("|")
		    .append(TenantUtil.getTenantId()).append("|")
		    .append(pojo.getUsuario().getId()).append("|")
		    .append(pojo.getUsuario().getNome()).append("|")
		    .append(pojo.getUsuario().getLogin()).append("|")
		    .append(pojo.getUsuario().getSenha());

		return qrcode.toString();
	}

	/**
	 * The tokens are made before the validation, which requires them.
	 */
	@Override
	public Pojo preencheDefaults(Pojo pojo) {
		preparaGravacao(pojo);
		return pojo;
	}

	@Override
	protected void preparaGravacao(Pojo pojo) {

		// The generic preparation runs first; tokens are then filled only when empty, so they stay
		// the same across later edits.
		super.preparaGravacao(pojo);

		if (NullUtil.isEmpty(pojo.getTokenUsuario()) && pojo.getUsuario() != null) {

			// For id 7, nome N and login L the hashed text is "7|N|L".
			String dados = pojo.getUsuario().getId() + "|" + pojo.getUsuario().getNome() + "|"
			    + pojo.getUsuario().getLogin();

			pojo.setTokenUsuario(criaToken(dados));
		}

		if (NullUtil.isEmpty(pojo.getTokenEmpresa()) && pojo.getFilial() != null) {

			PessoaDecorator pessoaDecorator = decora(pojo.getFilial());

			// With no decorator tokenEmpresa stays empty, and valida then rejects it under "Token
			// empresa".
			if (pessoaDecorator != null) {
				String dados = CNPJCPFUtil.removeFormatacao(pessoaDecorator.getCpfCnpj());
				pojo.setTokenEmpresa(criaToken(dados));
			}

		}

	}

	/**
	 * Cria um token a partir dos dados passados.
	 * 
	 * @param dados
	 * @return String
	 */
	private String criaToken(String dados) {
		// Unlike the random device token, this is deterministic: equal input always gives the same
		// 40 uppercase hex characters.
		StringBuilder value = new StringBuilder();
		value.append(dados);
		String token = DigestUtils.shaHex(value.toString());
		return token.toUpperCase();
	}

	/**
	 * Converte o pojo passado para um wrapper do tipo expecificado.
	 * 
	 * @param t
	 * @return W extends Wrapper
	 */
	private <T, W extends Wrapper<?>> W decora(T t) {
		// Unchecked cast to whatever wrapper type the caller assigns; a mismatch surfaces as
		// ClassCastException at the assignment.
		return (W) getDecoratorFactory().decora(t);
	}

	@Override
	public boolean valida(Pojo pojo) {

		// existeRegistroUsuario asks the DAO whether a record already exists for this user, and
		// falso rejects when it does.
		new ValidationDSL().naoNulo("Usuário", pojo.getUsuario())
		    .naoVazio("Token usuario", pojo.getTokenUsuario())
		    .naoNulo("Filial", pojo.getFilial())
		    .naoVazio("Token empresa", pojo.getTokenEmpresa())
		    .falso("Já existe um registro para esse usuário.", existeRegistroUsuario(pojo))
		    .valida();

		return super.valida(pojo);
	}

	@Override
	protected void aposInclusao(Pojo pojo) {
		// Runs after the insert, marking the linked user as using the manager.
		alteraUsuarioComoUsandoGestor(pojo, true);
	}

	@Override
	public boolean exclui(Pojo pojo) {
		// The flag is only cleared when the generic delete reports success.
		boolean excluiu = super.exclui(pojo);
		if (excluiu) {
			alteraUsuarioComoUsandoGestor(pojo, false);
		}
		return excluiu;
	}

	/**
	 * Altera o usuario como podendo ou nao usar o gestor de liberacao mobile.
	 * 
	 * @param pojo
	 * @param usaGestor
	 */
	private void alteraUsuarioComoUsandoGestor(Pojo pojo, Boolean usaGestor) {
		// The user is loaded again through UsuarioBO and the flag is saved on that loaded
		// instance.
		Usuario usuario = getUsuarioBO().busca(pojo.getUsuario());
		usuario.setUsaGestor(usaGestor);
		getUsuarioBO().altera(usuario);
	}

	private Boolean existeRegistroUsuario(Pojo pojo) {
		return getLiberacaoDispositivoGestorDAO().existeRegistro(pojo.getUsuario());
	}

	@Override
	public boolean deveAceitarSincronizacao(String tokenEmpresa) {
		// Passes the token straight to the DAO, with no empty check as the device lookups have.
		return getLiberacaoDispositivoGestorDAO().deveAceitarSincronizacao(tokenEmpresa);
	}

	@Override
	public String geraSenhaTemporaria(Pojo pojo) {
		return null;
	}

	/**
	 * Retorna o DAO concreto.
	 * 
	 * @return LiberacaoDispositivoGestorDAO<Pojo>
	 */
	protected LiberacaoDispositivoGestorDAO<Pojo> getLiberacaoDispositivoGestorDAO() {
		return (LiberacaoDispositivoGestorDAO<Pojo>) getDao();
	}

	/**
	 * Getter de decoratorFactory.
	 * 
	 * @return DecoratorFactory<Object,Wrapper<Object>>
	 */
	public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory() {
		// Fails fast with ConfigurationException when no factory was injected.
		if (decoratorFactory == null) {
			throw new ConfigurationException("DecoratorFactory não informado.");
		}
		return decoratorFactory;
	}

	/**
	 * Setter de decoratorFactory.
	 * 
	 * @param decoratorFactory
	 */
	public void setDecoratorFactory(DecoratorFactory<Object, Wrapper<Object>> decoratorFactory) {
		this.decoratorFactory = decoratorFactory;
	}

	/**
	 * Getter de acessoService.
	 * 
	 * @return AcessoService<Permissao>
	 */
	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Service de acesso não informado.");
		}
		return acessoService;
	}

	/**
	 * Setter de acessoService.
	 * 
	 * @param acessoService
	 */
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	/**
	 * Getter de usuarioBO.
	 * 
	 * @return UsuarioBO<Usuario>
	 */
	public UsuarioBO<Usuario> getUsuarioBO() {
		// Fails fast with ConfigurationException when no UsuarioBO was injected; both insert and
		// delete depend on it.
		if (usuarioBO == null) {
			throw new ConfigurationException("Bo de usuario não informado.");
		}
		return usuarioBO;
	}

	/**
	 * Setter de usuarioBO.
	 * 
	 * @param usuarioBO
	 */
	public void setUsuarioBO(UsuarioBO<Usuario> usuarioBO) {
		this.usuarioBO = usuarioBO;
	}

}
