/*
 * Renders a QR code for a DispositivoMobile record as Base64-encoded PNG text, but only while the
 * bean is in "consulta" mode. The encoded data is the web-service URL, then "?key=", then the
 * pojo's token. getQrCode calls getUrlWS, which builds that URL from the current HTTP request and
 * the tenant's base URL. Both results are kept in RequestReference fields and reused while they
 * hold a non-null value. The message service and tenant bean must be set before use. The display
 * and save hooks do nothing.
 */
package com.ats.mobile.helper.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.RequestReference;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.TenantBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.framework.view.helper.impl.AbstractFormHelper;
import com.ats.mobile.model.pojo.DispositivoMobile;
import com.barcodelib.barcode.QRCode;
import com.jidesoft.utils.Base64;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.MessageFormat;

import javax.faces.context.FacesContext;
import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;

public class CadastroDispositivoMobileHelperImpl<Bean extends StandardDialogoManutencaoBean<Pojo, FormHelper<Bean, Pojo>>, Pojo extends DispositivoMobile> extends AbstractFormHelper<Bean, Pojo> {

    /**
     * Goes between the URL and the token, so the QR text reads as a URL with a single query
     * parameter.
     */
    private final String CHAR_SEPARADOR = "?key=";

    private MessageService messageService;
    private TenantBean tenantBean;
    private RequestReference<String> qrCode;
    private RequestReference<String> urlWS;

    @Override
    public void processaParaExibicao() {
    }

    @Override
    public void processaParaGravacao() {
    }

	public String getQrCode() {
        // A new code is built only when none is cached and the mode is "consulta". Otherwise the
        // cached value or "" is returned.
        if ((qrCode == null || qrCode.get() == null) && "consulta".equals(((StandardDialogoManutencaoBean<?, ?>) getBean()).getModo())) {
            try {
                QRCode barcode = new QRCode();
				barcode.setData(new StringBuilder(getUrlWS()).append(CHAR_SEPARADOR).append(getPojo().getToken()).toString());
                barcode.setModuleSize(10);
                barcode.setTopMargin(10);
                barcode.setBottomMargin(10);
                barcode.setRightMargin(10);
                barcode.setLeftMargin(10);

                BufferedImage image = barcode.renderBarcode();
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                // The PNG bytes pass through the Base64 encoder before reaching os, so os holds
                // text rather than binary image data: one line (the page's data URL), its last
                // bytes written when the encoder is closed.
                Base64.OutputStream b64 = new Base64.OutputStream(os, Base64.ENCODE | Base64.DONT_BREAK_LINES);
                ImageIO.write(image, "png", b64);
                b64.close();

                qrCode = new RequestReference<String>(os.toString("UTF-8"));

            } catch (Exception e) {
                getMessageService().error("Falha ao gerar QR Code.");
            }
        }
        // Never returns null.
        return qrCode != null && qrCode.get() != null ? qrCode.get() : "";
    }
	
	public String getUrlWS() {
        if ((urlWS == null || urlWS.get() == null) && "consulta".equals(((StandardDialogoManutencaoBean<?, ?>) getBean()).getModo())) {
        	// Stays empty if the current request is not an HttpServletRequest, which leads to the
        	// ValidationException below.
        	String url = new String();
			Object object = FacesContext.getCurrentInstance().getExternalContext().getRequest();
            if (object instanceof HttpServletRequest) {
            	HttpServletRequest request = (HttpServletRequest) object;
				// The port is passed as a String so MessageFormat does not format it as a number
				// with grouping, such as "8,080".
				url = MessageFormat.format("{0}://{1}:{2}{3}", 
						request.getScheme(),
						request.getServerName(),
						String.valueOf(request.getServerPort()),
						getTenantBean().getBaseUrl());
            }
            if (url.isEmpty()) {
				throw new ValidationException("Não foi possível identificar o dominio do WebService.");
			}
            urlWS = new RequestReference<String>(url);
        }
        return urlWS != null && urlWS.get() != null ? urlWS.get() : "";
	}

    /**
     * Throws ConfigurationException if setMessageService was never called.
     */
    public MessageService getMessageService() {
        if (messageService == null) {
            throw new ConfigurationException("MessageService não foi configurado");
        }
        return messageService;
    }

    public void setMessageService(MessageService messageService) {
        this.messageService = messageService;
    }

	/**
	 * Same rule as getMessageService: fails fast if no TenantBean was injected.
	 */
	public TenantBean getTenantBean() {
		 if (tenantBean == null) {
            throw new ConfigurationException("TenantBean não foi configurado");
        }
        return tenantBean;
	}

	public void setTenantBean(TenantBean tenantBean) {
        this.tenantBean = tenantBean;
    }

}
