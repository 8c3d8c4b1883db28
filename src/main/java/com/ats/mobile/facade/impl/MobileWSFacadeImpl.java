/*
 * Handles mobile login and product image download. realizaLogin validates credentials and branch
 * in stages, logs the user in through the access service and selects the branch. It then fills the
 * request object with user data and a set of permission aliases built from four view permissions.
 * getImagem loads a stored image and returns it re-encoded as JPEG. Four collaborators are
 * injected through setters, and each getter throws ConfigurationException while its field is
 * unset.
 */
package com.ats.mobile.facade.impl;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.Imagem;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.map.MapBuilder;
import com.ats.mobile.facade.MobileWSFacade;
import com.ats.mobile.model.sync.AcessoUsuarioMobile;
import com.ats.mobile.service.SyncMobileSupportService;

import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;
import javax.ws.rs.core.Response;

public class MobileWSFacadeImpl implements MobileWSFacade {

	/**
	 * Maps the view names whose permissions are queried to the module prefix used in the
	 * permission aliases sent to the device.
	 */
	private final Map<String, String> PERMISAO_MODULO = new MapBuilder().put("movimentoPDV", "pedido").put("cadastroAcabado", "produto").put("cadastroServico", "servico")
			.put("cadastroClientePessoa", "cliente").getMap();

	private UsuarioBO<Usuario> usuarioBO;
	private FilialBO<Filial> filialBO;
	private SyncMobileSupportService<PersistentImpl> syncSupportService;
	private AcessoService<Permissao> acessoService;

	/**
	 * JPEG compression quality, on a 0 to 1 scale, used in the first encoding pass of getImagem.
	 */
	private final float QUALITY_IMAGE = 0.4f;

	public AcessoUsuarioMobile realizaLogin(final AcessoUsuarioMobile acesso) {
		// Login, password and branch must be present before any lookup runs.
		final ValidationDSL validation = new ValidationDSL().naoVazio("usuário", acesso.getLogin()).naoVazio("senha", acesso.getSenha()).naoNulo("filial", acesso.getFilial()).valida();

		final Filial filial = getFilialBO().buscaPeloId(acesso.getFilial());
		final Usuario usuario = getUsuarioBO().buscaPeloLogin(acesso.getLogin());
		// Both lookups are validated before the password check, which dereferences usuario; a
		// missing user and a wrong password produce the same message.
		validation.falso("Filial inválida.", filial == null).falso("Usuário ou senha inválida.", usuario == null).valida();

		validation.verdadeiro("Usuário ou senha inválida.", senhaConfere(acesso.getSenha(), usuario.getSenha())).valida();

		// The branch is selected only after the web-service login step, and each step has its own
		// valida() call.
		validation.verdadeiro("Não foi possivel logar este usuario.", getAcessoService().logInWebService(usuario)).valida()
				.verdadeiro("Usuário não autorizado a acessar a filial.", getAcessoService().selecionaFilial(filial)).valida();

		// The request object itself is filled in and returned as the response.
		acesso.setNome(usuario.getNome());
		acesso.setUsuarioId(PersistentUtil.nullOrId(usuario));
		acesso.setVendedor(PersistentUtil.nullOrId(usuario.getVendedor()));

		final Set<String> perms = new HashSet<String>();
		acesso.setAliasPerm(perms);

		// For each view, every granted flag adds an alias of the form module.flag; for example,
		// cadastroClientePessoa with include and query allowed adds cliente.podeincluir and
		// cliente.podeconsultar.
		for (final String nomeView : PERMISAO_MODULO.keySet()) {
			final Permissao permissao = getAcessoService().permissaoView(nomeView);
			String modulo = PERMISAO_MODULO.get(nomeView);
			if (modulo == null)
				modulo = nomeView;

			if (NullUtil.booleanNotNull(permissao.getPodeIncluir()))
				perms.add(new StringBuilder(modulo).append(".podeincluir").toString());

			if (NullUtil.booleanNotNull(permissao.getPodeAlterar()))
				perms.add(new StringBuilder(modulo).append(".podealterar").toString());

			if (NullUtil.booleanNotNull(permissao.getPodeConsultar()))
				perms.add(new StringBuilder(modulo).append(".podeconsultar").toString());

			if (NullUtil.booleanNotNull(permissao.getPodeExcluir()))
				perms.add(new StringBuilder(modulo).append(".podeexcluir").toString());
		}

		return acesso;
	}

	/**
	 * Different lengths or a null on either side return false at once. Equal-length strings are
	 * compared by XOR-ing every character pair and OR-ing the results, so the loop never stops
	 * early and returns true only when all pairs match.
	 */
	private static boolean senhaConfere(final String informada, final String armazenada) {
		if (informada == null || armazenada == null || informada.length() != armazenada.length())
			return false;

		int diferenca = 0;
		for (int i = 0; i < informada.length(); i++)
			diferenca |= informada.charAt(i) ^ armazenada.charAt(i);

		return diferenca == 0;
	}

	public Response getImagem(final Long id) {

		// An unknown id yields a 404 response instead of an exception.
		final Imagem imagem = (Imagem) getSyncSupportService().buscaPeloId(id, Imagem.class);
		if (imagem == null)
			return Response.status(Response.Status.NOT_FOUND).build();

		try {

			final ByteArrayInputStream stream = new ByteArrayInputStream(imagem.getBytes());
			final BufferedImage image = ImageIO.read(stream);

			// The first JPEG writer found is used; when none is available, the request fails.
			final Iterator<ImageWriter> writers = ImageIO.getImageWritersBySuffix("jpeg");
			if (!writers.hasNext())
				throw new IllegalStateException("No writers found");

			final ImageWriter writer = writers.next();

			final ImageWriteParam param = writer.getDefaultWriteParam();
			// setCompressionQuality throws IllegalStateException unless the mode is MODE_EXPLICIT.
			param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
			param.setCompressionQuality(QUALITY_IMAGE);

			final ByteArrayOutputStream bos = new ByteArrayOutputStream(32768);
			final ImageOutputStream ios = ImageIO.createImageOutputStream(bos);
			try {
				writer.setOutput(ios);
				writer.write(null, new IIOImage(image, null, null), param);

				ios.flush();
			} finally {
				ios.close();
				writer.dispose();
			}

			// The compressed bytes are decoded again and written with ImageIO's default JPEG
			// settings, so the response carries the output of this second encoding.
			final ByteArrayInputStream in = new ByteArrayInputStream(bos.toByteArray());

			final RenderedImage out = ImageIO.read(in);

			final ByteArrayOutputStream outputfile = new ByteArrayOutputStream();
			ImageIO.write(out, "jpg", outputfile);

			return Response.ok(outputfile.toByteArray(), "image/jpg").build();
		} catch (final Exception e) {
			throw new RuntimeException("Falha ao processar imagem do produto");
		}
	}

	public UsuarioBO<Usuario> getUsuarioBO() {
		if (usuarioBO == null)
			throw new ConfigurationException("UsuarioBO não foi configurado.");

		return usuarioBO;
	}

	public void setUsuarioBO(final UsuarioBO<Usuario> usuarioBO) {
		this.usuarioBO = usuarioBO;
	}

	public FilialBO<Filial> getFilialBO() {
		if (filialBO == null)
			throw new ConfigurationException("FilialBO não foi configurado.");

		return filialBO;
	}

	public void setFilialBO(final FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null)
			throw new ConfigurationException("AcessoService não foi configurado.");

		return acessoService;
	}

	public void setAcessoService(final AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public SyncMobileSupportService<PersistentImpl> getSyncSupportService() {
		if (syncSupportService == null)
			throw new ConfigurationException("SyncSupportService não foi configurado.");

		return syncSupportService;
	}

	public void setSyncSupportService(final SyncMobileSupportService<PersistentImpl> syncSupportService) {
		this.syncSupportService = syncSupportService;
	}

}
