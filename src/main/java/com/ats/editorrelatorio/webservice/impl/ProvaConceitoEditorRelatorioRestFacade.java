/*
 * Exposes REST endpoints for trying out report templates: a posted HTML template is rendered, with
 * fixed sample customer and order data, into a PDF or XLSX temporary file, which the response then
 * streams and deletes. Rendering finishes inside the resource method, so its errors are thrown
 * before any response bytes are written. The renderers and component factory arrive through the
 * @Resource setters, and each getter throws IllegalStateException when its field was never set.
 */
package com.ats.editorrelatorio.webservice.impl;

import com.ats.editorrelatorio.exception.ArquivoTemporarioException;
import com.ats.editorrelatorio.pojo.auxiliar.ClasseComponenteRelatorio;
import com.ats.editorrelatorio.service.ComponenteFactory;
import com.ats.editorrelatorio.service.TemplateRenderer;
import com.ats.editorrelatorio.service.test.auxiliar.ClienteTeste;
import com.ats.editorrelatorio.service.test.auxiliar.ItemTeste;
import com.ats.editorrelatorio.service.test.auxiliar.PedidoItemTeste;
import com.ats.editorrelatorio.service.test.auxiliar.PedidoTeste;
import com.ats.editorrelatorio.util.FileUtil;
import com.ats.editorrelatorio.util.TemplateContextUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.StreamingOutput;

import org.apache.commons.io.IOUtils;

public class ProvaConceitoEditorRelatorioRestFacade {

	/**
	 * The renderer is chosen per endpoint: pdfTemplateRenderer serves /teste/ and
	 * excelTemplateRenderer serves /teste/excel/.
	 */
	private TemplateRenderer pdfTemplateRenderer;
	private TemplateRenderer excelTemplateRenderer;
	private ComponenteFactory componenteFactory;

	@POST
	@Path("/teste/")
	@Consumes(MediaType.TEXT_HTML + "; charset=UTF-8")
	@Produces("application/pdf")
	public StreamingOutput geraPDFTeste(final InputStream template) {
		return geraArquivoTeste(template, getPdfTemplateRenderer(), ".pdf");
	}

	@POST
	@Path("/teste/excel/")
	@Consumes(MediaType.TEXT_HTML + "; charset=UTF-8")
	@Produces("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")
	public StreamingOutput geraExcelTeste(final InputStream template) {
		return geraArquivoTeste(template, getExcelTemplateRenderer(), ".xlsx");
	}

	/**
	 * The file name joins the relatorioGerado prefix, a random part chosen by File.createTempFile,
	 * and the given extension, such as .pdf.
	 */
	private StreamingOutput geraArquivoTeste(final InputStream template, final TemplateRenderer templateRenderer, String extensaoArquivo) {
		final File arquivoResposta = FileUtil.temporario("relatorioGerado", extensaoArquivo, new FileUtil.TratadorArquivo() {
			@Override
			public void processa(File arquivo) {
				// Deletion on JVM exit covers files whose response is never written, since only
				// the streaming step deletes them otherwise.
				arquivo.deleteOnExit();
				ClienteTeste cliente = new ClienteTeste();
				cliente.setNome("José da Silva");
				PedidoTeste pedido = criaPedido();
				pedido.setCliente(cliente);
				try (OutputStream out = new FileOutputStream(arquivo)) {
					// The names cliente and pedido are the keys templates use to reach the sample
					// objects; the context is read-only.
					templateRenderer.renderiza(template, out, TemplateContextUtil.of("cliente", cliente, "pedido", pedido));
				} catch (IOException e) {
					// Wrapping in the unchecked exception lets FileUtil delete the file, because
					// processa cannot declare IOException.
					throw new ArquivoTemporarioException("Erro ao preencher o arquivo temporário.", e);
				}
			}
		});
		return new StreamingOutput() {
			@Override
			public void write(OutputStream saida) throws IOException, WebApplicationException {
				// The finally removes the file even when copying to the client fails, so each file
				// can be streamed only once.
				try (InputStream in = new FileInputStream(arquivoResposta)) {
					IOUtils.copy(in, saida);
				} finally {
					arquivoResposta.delete();
				}
			}
		};
	}

	@GET
	@Path("/components/")
	@Produces(MediaType.APPLICATION_JSON + "; charset=UTF-8")
	public List<ClasseComponenteRelatorio> getComponentes() {
		// Returns two entries in fixed order: the customer class first, then the order class.
		return Arrays.asList(getComponenteFactory().geraComponentes(ClienteTeste.class), getComponenteFactory().geraComponentes(PedidoTeste.class));
	}

	private PedidoTeste criaPedido() {
		ItemTeste item1 = new ItemTeste();
		item1.setCodigo("123456");
		item1.setNome("Caneca de cerâmica");

		ItemTeste item2 = new ItemTeste();
		item2.setCodigo("456789");
		item2.setNome("Garrafa de plástico");

		PedidoItemTeste pedidoItem1 = new PedidoItemTeste();
		pedidoItem1.setItem(item1);
		pedidoItem1.setTotalItem(1234.56);

		PedidoItemTeste pedidoItem2 = new PedidoItemTeste();
		pedidoItem2.setItem(item2);
		pedidoItem2.setTotalItem(2345.67);

		PedidoTeste pedido = new PedidoTeste();
		// The issue date is the current time, so each generated report differs in that field.
		pedido.setDataEmissao(new Date());
		pedido.setItens(Arrays.asList(pedidoItem1, pedidoItem2));

		return pedido;
	}

	public TemplateRenderer getPdfTemplateRenderer() {
		// Checking here turns a missing injection into an IllegalStateException at request time
		// instead of a null dereference during rendering.
		if (pdfTemplateRenderer == null) {
			throw new IllegalStateException("Renderizador de PDF não informado.");
		}
		return pdfTemplateRenderer;
	}

	@Resource(name = "pdfTemplateRenderer")
	public void setPdfTemplateRenderer(TemplateRenderer renderer) {
		this.pdfTemplateRenderer = renderer;
	}

	public TemplateRenderer getExcelTemplateRenderer() {
		if (excelTemplateRenderer == null) {
			throw new IllegalStateException("Renderizador de Excel não informado.");
		}
		return excelTemplateRenderer;
	}

	@Resource(name = "excelTemplateRenderer")
	public void setExcelTemplateRenderer(TemplateRenderer excelTemplateRenderer) {
		this.excelTemplateRenderer = excelTemplateRenderer;
	}

	public ComponenteFactory getComponenteFactory() {
		if (componenteFactory == null) {
			throw new IllegalStateException("Fábrica de componentes não informada.");
		}
		return componenteFactory;
	}

	@Resource(name="componenteRelatorioFactory")
	public void setComponenteFactory(ComponenteFactory componenteFactory) {
		this.componenteFactory = componenteFactory;
	}

}
