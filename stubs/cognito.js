// Stand-in for Amazon Cognito: seeds pool local_beldaren and app client beldaren in .cognito/ of the working
// folder, adds ResendConfirmationCode, which cognito-local lacks, and starts cognito-local on port 9229.
const fs = require("fs");
const { Targets } = require("cognito-local/lib/targets/targets");
const { UserNotFoundError } = require("cognito-local/lib/errors");
const { attributeValue } = require("cognito-local/lib/services/userPoolService");

fs.mkdirSync(".cognito/db", { recursive: true });
fs.writeFileSync(".cognito/db/clients.json", JSON.stringify({
  Clients: { beldaren: { ClientId: "beldaren", ClientName: "beldaren", UserPoolId: "local_beldaren" } },
}));
fs.writeFileSync(".cognito/db/local_beldaren.json", JSON.stringify({
  Users: {}, Options: { Id: "local_beldaren", UsernameAttributes: ["email"] },
}));

// Makes a new code, delivers it and saves it on the user in place of the old one, as ForgotPassword does.
Targets.ResendConfirmationCode = ({ cognito, clock, messages, otp }) => async (ctx, req) => {
  const userPool = await cognito.getUserPoolForClientId(ctx, req.ClientId);
  const user = await userPool.getUserByUsername(ctx, req.Username);
  if (!user) {
    throw new UserNotFoundError();
  }
  const deliveryDetails = {
    AttributeName: "email", DeliveryMedium: "EMAIL", Destination: attributeValue("email", user.Attributes),
  };
  const code = otp();
  await messages.deliver(ctx, "ResendCode", req.ClientId, userPool.options.Id, user, code, req.ClientMetadata,
    deliveryDetails);
  await userPool.saveUser(ctx, { ...user, UserLastModifiedDate: clock.get(), ConfirmationCode: code });
  return { CodeDeliveryDetails: deliveryDetails };
};

require("cognito-local/lib/bin/start");
